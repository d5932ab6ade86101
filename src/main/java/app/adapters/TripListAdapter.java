/*
 * Shows a paged list of trips in a RecyclerView: one row per loaded trip, grouped under
 * month-and-year section headers, then one footer row, or a single empty-view row when there is
 * nothing to show. updateFromService swaps in the service's booking list and total trip count. The
 * footer compares the two to show either a remaining count with a spinner or a no-more-trips
 * message, and loadMore asks the service for another page until they match. Trip rows look up
 * their vehicle through the activity's network service, and taps on a row either toggle flags or
 * open the trip details, so the context must be an ElneRoActivity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import billing.TollCharge;
import billing.Trip;
import billing.Vehicle;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.DimenIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.elnero.bpbaselib.activities.TripDetailsActivity;

import app.network.TripListRequest;

import java.text.NumberFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class TripListAdapter extends EmptyAwareAdapter
{
    /**
     * Loaded trips in display order: adapter position i shows trips[i], and position trips.size()
     * is the footer. updateFromService replaces the whole list.
     */
    private ArrayList trips;
    /**
     * Count reported by the service's getTotalTrips. The footer compares it with the loaded list
     * size to decide between the "no more trips" text and a spinner.
     */
    private int totalTrips = 0;
    // a toll description is split into two lines at the first of these
    private final String separators[] = {" at ", " near ", " @ "};
    private ArrayList tripItems = new ArrayList();
    
    /**
     * Sets the inherited loading flag; the list passed here is shown until updateFromService
     * replaces it.
     */
    public TripListAdapter(Context context, ArrayList trips)
    {
        this.trips = trips;
        this.context = context;
        loading = true;
    }
    
    @Override
    public void setRecyclerView(RecyclerView recyclerView)
    {
        super.setRecyclerView(recyclerView);
        // Registers month headers: the decoration gets the header height in pixels and callbacks
        // that decide where a new month starts and how it is titled.
        SectionHeaderDecoration sectionHeaderDecoration = new SectionHeaderDecoration(
                context.getResources().getDimensionPixelSize(DimenIds.section_header_height), true, new SectionHeaderDecoration.SectionCallbacks() {

                    @Override
                    public boolean isSectionStart(int position) {
                        // Rows after the last trip, the footer, never start a section.
                        if (trips.size() == 0 || position >= trips.size())
                            return false;

                        // The first trip always opens a section.
                        if (position==0)
                            return true;

                        Trip currentTrip = (Trip)trips.get(position);
                        Trip prevTrip = (Trip)trips.get(position - 1);
                        // Month and year are both compared, and in the device's time zone, so the
                        // same month in two different years still starts two sections, and a trip
                        // late on the last day of a month in UTC may fall into the next month
                        // locally.
                        int currentTripStartMonth = currentTrip.startTime.withZoneSameInstant(ZoneId.systemDefault()).getMonthValue();
                        int currentTripStartYear = currentTrip.startTime.withZoneSameInstant(ZoneId.systemDefault()).getYear();
                        int prevTripStartMonth = prevTrip.startTime.withZoneSameInstant(ZoneId.systemDefault()).getMonthValue();
                        int prevTripStartYear = prevTrip.startTime.withZoneSameInstant(ZoneId.systemDefault()).getYear();

                        if (currentTripStartMonth != prevTripStartMonth || currentTripStartYear != prevTripStartYear)
                            return true;

                        return false;
                    }

                    @Override
                    public CharSequence getSectionTitle(int position) {
                        if (trips.size() == 0)
                            return "";
                        // The footer position borrows the last trip's month, so any header drawn
                        // for it matches the section it ends.
                        if (position >= trips.size())
                            return ((Trip)trips.get(trips.size() - 1)).
                                startTime.withZoneSameInstant(ZoneId.systemDefault()).
                                format(DateTimeFormatter.ofPattern("MMM yyyy"));

                        Trip currentTrip = (Trip)trips.get(position);
                        return currentTrip.startTime.withZoneSameInstant(ZoneId.systemDefault()).
                                format(DateTimeFormatter.ofPattern("MMM yyyy"));
                    }
                });
        this.recyclerView.addItemDecoration(sectionHeaderDecoration);
    }
    
    @Override
    public void updateFromService(ElneRoNetworkService service)
    {
        // Replaces the list and the total together, so the footer's comparison of loaded size and
        // total stays consistent after the redraw.
        trips = service.getBookings();
        totalTrips = service.getTotalTrips();
        notifyDataSetChanged();
    }

    public boolean isEmpty()
    {
        // Empty only when there is no list, or nothing is loaded and the service reports no trips
        // at all. With 0 loaded but 12 in total the adapter is not empty: it shows one footer row
        // with a spinner and 12 remaining instead of the empty view.
        return trips == null || (trips.size() <= 0 && totalTrips <= 0);
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // These view types match getItemViewType: 0 for a trip, 1 for the footer, 153 for the
        // empty view.
        switch (viewType)
        {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_trips, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_footer, parent, false);
                break;
            case 153:
                view = createEmptyView(parent);
                break;
            default:
                view = null;
                break;
        }

        return new TripViewHolder(view, viewType, context);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((TripViewHolder)holder, position);
    }
    
    @Override
    public void bindEmptyView(BaseViewHolder viewHolder, int position) {
        bindRow((TripViewHolder)viewHolder, position);
    }
    
    public void bindRow(TripViewHolder holder, int position)
    {
        if (holder.getViewType() == 153)
        {
            super.bindEmptyView(holder, position);
        }
        else if (position == trips.size())
        {
            TextView footerText = (TextView)holder.findChildView(ViewIds.textViewFooter);
            ProgressBar footerProgress = (ProgressBar)holder.findChildView(ViewIds.progressBarFooter);

            // Clears any trip on the holder, so a tap on the footer makes onContentClick return
            // early.
            holder.setTrip(null);
            // Equality means every trip has been loaded. Otherwise the remaining count is shown,
            // e.g. 20 loaded of 35 puts 15 into the more-trips text.
            if (trips.size() == totalTrips)
            {
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(StringIds.activity_home_trips_footer_no_more_trips);
            }
            else
            {
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(String.format(context.getResources().getString(StringIds.activity_home_trips_footer_more_trips), totalTrips - trips.size()));
            }
        }
        else
        {
            Trip trip = (Trip)this.trips.get(position);
            holder.setTrip(trip);
            // The context must be a ElneRoActivity, because vehicles come from its network
            // service.
            ArrayList vehicles = ((ElneRoActivity)context).getNetworkService().getVehicles();
            // The selected state mirrors the trip's flag, which onContentClick toggles.
            holder.itemView.setSelected(trip.flagged);

            TextView vehicleName = (TextView)holder.findChildView(ViewIds.textViewVehicleName);
            TextView dateTime = (TextView)holder.findChildView(ViewIds.textViewDateTime);
            TextView tripCost= (TextView)holder.findChildView(ViewIds.textViewTripCost);
            TextView tollDesc1 = (TextView)holder.findChildView(ViewIds.textViewTollDesc1);
            TextView tollDesc2 = (TextView)holder.findChildView(ViewIds.textViewTollDesc2);
            View seenView = holder.findChildView(ViewIds.viewSeen);

            // An auto-reload trip gets the grey marker even if it is also unsettled; only settled,
            // non-auto-reload trips hide the marker.
            if (trip.autoReload)
            {
                seenView.setVisibility(View.VISIBLE);
                seenView.setBackgroundColor(context.getResources().getColor(ColorIds.grey));
            }
            else if (!trip.settled)
            {
                seenView.setVisibility(View.VISIBLE);
                seenView.setBackgroundColor(context.getResources().getColor(ColorIds.color_accent));
            }
            else
            {
                seenView.setVisibility(View.GONE);
            }
            Vehicle foundVehicle = null;

            // Linear search through the service's vehicles; the first one whose id equals the
            // trip's vehicleId is used.
            for (Object obj : vehicles)
            {
                Vehicle vehicle = (Vehicle)obj;

                if (vehicle.id == trip.vehicleId)
                {
                    foundVehicle = vehicle;
                    break;
                }
            }

            if (foundVehicle != null)
            {
                // With the "PTOLL" action prefix the vehicle's user-defined name is shown;
                // otherwise the formatted plate, or a placeholder string when the plate is empty.
                if (((ElneRoApplication)((ElneRoActivity)context).getApplication()).getActionPrefix().contentEquals("PTOLL"))
                {
                    vehicleName.setText(foundVehicle.userDefinedName);
                }
                else
                {
                    if (!foundVehicle.plate.isEmpty())
                        vehicleName.setText(foundVehicle.getPlateDisplay());
                    else
                        vehicleName.setText(StringIds.generic_vehicle_no_plate);
                }
            }
            else
            {
                vehicleName.setText(StringIds.generic_unknown);
            }

            // An exact zero charge reads as free. Any other charge is formatted with the device
            // locale's symbol placement and separators, but always in US dollars.
            if (trip.charge == 0)
                tripCost.setText(StringIds.generic_trip_status_free);
            else
            {
                NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
                formatter.setCurrency(Currency.getInstance("USD"));
                tripCost.setText(formatter.format(trip.charge));
            }

            dateTime.setText(trip.startTime.withZoneSameInstant(ZoneId.systemDefault()).
                    format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)));
            String tollDesc = null;
            // A trip with no toll charges gets this literal text in place of a location.
            if (trip.tolls.size() == 0)
            {
                tollDesc = "Unknown!";
            }
            else
            {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int dens = metrics.densityDpi;

                // low-density screens get the short description
                switch (dens)
                {
                    case DisplayMetrics.DENSITY_LOW:
                    case DisplayMetrics.DENSITY_MEDIUM:
                        tollDesc = ((TollCharge)trip.tolls.get(0)).startLocation;
                        break;
                    default:
                        tollDesc = ((TollCharge)trip.tolls.get(0)).lastLocation;
                        break;
                }
            }

            // Stays -1 when the description is null or contains no separator, which selects the
            // single-line fallback below.
            int pos = -1;

            if (tollDesc != null)
            {
                // Separators are tried in array order, not by where they first appear in the text.
                for (String separator : separators)
                {
                    pos = tollDesc.indexOf(separator);
                    if (pos != -1)
                    {
                        tollDesc1.setText(tollDesc.substring(0, pos));
                        // pos + 1 skips only the leading space, so the second line starts with the
                        // separator word: "Exit 5 at Main St" becomes "Exit 5" and "at Main St".
                        tollDesc2.setText(tollDesc.substring(pos + 1));
                        break;
                    }
                }
            }

            if (pos == -1)
            {
                // The whole description goes on the first line, and the second line is cleared so
                // a reused row keeps no old text there.
                tollDesc1.setText(tollDesc);
                tollDesc2.setText("");
            }
        }
    }
    
    public void onReceive(Context context, Intent intent)
    {

    }
     
    @Override
    public int getItemViewType(int position)
    {
        // While empty, the single row is the empty view. Otherwise the row just past the last trip
        // is the footer.
        if (isEmpty())
        {
            return 153;
        }

        if (position == trips.size())
            return 1;
        else
            return 0;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The footer, or a missing list, has no trip id and reports -1.
        if (trips == null || position == trips.size())
            return (-1);

        return ((Trip)trips.get(position)).id;
    }
    
    @Override
    public int getItemCount()
    {
        // One row for the empty view, otherwise every trip plus the footer.
        if (isEmpty())
        {
            return 1;
        }

        return trips.size() + 1;
    }
    
    @Override
    public void loadMore()
    {
        ElneRoNetworkService service = ((ElneRoActivity)context).getNetworkService();

        // Stops when every trip reported by the service is already loaded. Otherwise it queues a
        // TripListRequest on the network service.
        if (service.getTotalTrips() == service.getBookings().size())
            return;

        service.submitRequest(new TripListRequest(service));
    }
    
    /**
     * Package-level access to the adapter's current trip list.
     */
    static ArrayList getTrips(TripListAdapter adapter) { return adapter.trips; }
    
    /**
     * An inner class rather than a static one, because a tap needs the adapter's trip list to
     * check whether any trip is flagged.
     */
    public class TripViewHolder extends BaseViewHolder
    {
        private Trip trip = null;
        private final Context context;
                
        TripViewHolder(View view, int viewType, Context context) {
            super(view, viewType);
            this.context = context;
        }
        
        @Override
        public void onContentClick()
        {
            // Footer and empty-view holders have no trip and ignore taps.
            if (trip == null)
                return;

            // while any trip is flagged, a tap toggles the flag instead of opening the details
            for (Trip t : (ArrayList<Trip>) trips)
            {
                if (t.flagged)
                {
                    if (trip.flagged)
                    {
                        trip.flagged = false;
                        contentView.setSelected(false);
                    }
                    else
                    {
                        trip.flagged = true;
                        contentView.setSelected(true);
                    }
                    return;
                }
            }

            // Opens the details screen for this trip, passing its id as the "trip_id" extra, with
            // a slide-in-from-right transition.
            Intent intent = new Intent(context, TripDetailsActivity.class);
            intent.putExtra("trip_id", trip.id);
            context.startActivity(intent);
            ((ElneRoActivity)context).overridePendingTransition(AnimIds.in_from_right, AnimIds.out_to_left);
        }
        
        void setTrip(Trip trip) { this.trip = trip; }
    }
}
