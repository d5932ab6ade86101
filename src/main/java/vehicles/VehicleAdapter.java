package vehicles;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bplib.activities.VehicleDetailsActivity;
import app.res.ViewIds;

import app.adapters.EmptyAwareAdapter;

import billing.Vehicle;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * One row per vehicle: thumbnail, name or plate, tag, balance and status. With no vehicles it
 * shows the one placeholder row (view type 153). A tap opens the vehicle's details.
 */
public class VehicleAdapter extends EmptyAwareAdapter
{
    private ArrayList<Vehicle> vehicles;

    public VehicleAdapter(Context context, ArrayList<Vehicle> vehicles)
    {
        this.vehicles = vehicles;
        this.context = context;
    }

    @Override
    public void updateFromService(ElneRoNetworkService service)
    {
        vehicles = service.getVehicles();
        notifyDataSetChanged();
    }

    private boolean isEmpty()
    {
        return vehicles == null || vehicles.isEmpty();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = viewType == 153 ? createEmptyView(parent)
            : LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_vehicles, parent, false);
        return new VehicleViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        VehicleViewHolder row = (VehicleViewHolder) holder;
        if (row.getViewType() == 153)
        {
            bindEmptyView(row, position);
            return;
        }
        Vehicle vehicle = vehicles.get(position);
        row.vehicle = vehicle;

        ((TextView) row.findChildView(ViewIds.platenum)).setText(vehicle.getDisplayName());
        ((TextView) row.findChildView(ViewIds.tagnum)).setText(vehicle.tagId);

        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        nf.setCurrency(Currency.getInstance("USD"));
        TextView balance = (TextView) row.findChildView(ViewIds.textViewAccountBalance);
        balance.setText(nf.format(vehicle.balance));

        int status, statusColor;
        switch (vehicle.status)
        {
            case VEHICLE_ACTIVE:
                status = StringIds.generic_vehicle_status_active;
                statusColor = ColorIds.status_excellent;
                break;
            case VEHICLE_INACTIVE:
                status = StringIds.generic_vehicle_status_inactive;
                statusColor = ColorIds.status_neutral;
                break;
            case VEHICLE_DISABLED:
                status = StringIds.generic_vehicle_status_disabled;
                statusColor = ColorIds.status_bad;
                break;
            default:
                status = StringIds.generic_vehicle_status_invalid;
                statusColor = ColorIds.status_bad;
                break;
        }
        TextView statusText = (TextView) row.findChildView(ViewIds.status);
        statusText.setText(status);
        statusText.setTextColor(ContextCompat.getColor(context, statusColor));

        ImageView thumbnail = (ImageView) row.findChildView(ViewIds.thumbnail);
        if (vehicle.thumbnailFile != null && vehicle.thumbnailFile.exists())
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(vehicle.thumbnailFile.getAbsolutePath()));
        else
            thumbnail.setImageDrawable(null);
    }

    @Override
    public int getItemCount()
    {
        return isEmpty() ? 1 : vehicles.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return isEmpty() ? 153 : 0;
    }

    public class VehicleViewHolder extends BaseViewHolder
    {
        Vehicle vehicle;

        VehicleViewHolder(View view, int viewType)
        {
            super(view, viewType);
        }

        @Override
        public void onContentClick()
        {
            Intent intent = new Intent(context, VehicleDetailsActivity.class);
            intent.putExtra("vehicledetailsactivity.vehicle_id", vehicle.id);
            context.startActivity(intent);
        }
    }
}
