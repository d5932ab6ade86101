/*
 * Shows the user's payment sources in a RecyclerView, one row per source with no footer, and lets
 * each row rename or delete its source. updateFromService swaps in the service's payment-source
 * list. Each bind stores the source on its WalletViewHolder, and that holder's click listeners
 * then act on it: rename opens a text-entry dialog, and delete opens a yes/no dialog whose yes
 * answer submits a delete request to the network service. Rows show status, card brand or logo,
 * and expiry, with the brand and expiry parts built as small HTML strings. The context must be an
 * ElneRoActivity for the dialogs and the network service.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.EditTextDialogFragment;
import app.dialogs.YesNoDialogFragment;
import app.network.UpdatePaymentSourceRequest;

import billing.PaymentSource;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.ColorIds;
import app.res.DrawableIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WalletListAdapter extends EmptyAwareAdapter
{
    /**
     * Payment sources in display order, one per row; updateFromService replaces the whole list.
     */
    private ArrayList payments;
    
    public WalletListAdapter(Context context, ArrayList payments)
    {
        this.payments = payments;
        this.context = context;
    }
    
    @Override
    public void updateFromService(ElneRoNetworkService service)
    {
        // Replaces the list and redraws every row.
        payments = service.getPaymentSources();
        notifyDataSetChanged();
    }
    
    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // Only type 0 is inflated, matching getItemViewType, which always returns 0.
        if (viewType == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row_wallet, parent, false);
        }
        else
        {
            Log.d(getClass().getSimpleName(), "Error, wrong type");
            view = null;
        }
        
        return new WalletViewHolder(view, viewType, context);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindWallet((WalletViewHolder)holder, position);
    }

    @Override
    public void bindEmptyView(BaseViewHolder viewHolder, int position)
    {
        bindWallet((WalletViewHolder)viewHolder, position);
    }
    
    public void bindWallet(WalletViewHolder holder, int position)
    {        
        if (holder.getViewType() == 153)
        {
            super.bindEmptyView(holder, position);
        }
        else if (position == payments.size())
        {
            return;
        }            
        else
        {
            // The bound source is stored on the holder so its rename and delete handlers act on
            // the source this row shows.
            PaymentSource payment = (PaymentSource)payments.get(position);
            holder.setPayment(payment);

            TextView userDef = (TextView)holder.findChildView(ViewIds.textViewUserDef);
            TextView realPaymentName = (TextView)holder.findChildView(ViewIds.textViewRealPaymentName);
            ImageView imageViewType = (ImageView)holder.findChildView(ViewIds.imageViewType);
            TextView status = (TextView)holder.findChildView(ViewIds.textViewStatus);
            TextView exp = (TextView)holder.findChildView(ViewIds.textViewExpDate);

            userDef.setText(payment.userDefinedName);
            // The underline flag is OR-ed into the existing paint flags so the others stay set;
            // the underlined name is what opens the rename dialog.
            userDef.setPaintFlags(userDef.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

            int color = ContextCompat.getColor(context, ColorIds.dusty_blue);
            ((ImageButton)holder.findChildView(ViewIds.imageButtonDelete)).setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            String paymentName = payment.displayName;
            int statusColor;
            int statusTextId;

            // FIX and INVALID are drawn as bad, VALID as excellent, PENDING as neutral. Any other
            // status is shown as pending in the neutral color.
            switch (payment.status)
            {
                case PAYMENT_SOURCE_FIX:
                    statusColor = ContextCompat.getColor(context, ColorIds.status_bad);
                    statusTextId = StringIds.generic_payment_status_fix;
                    break;
                case PAYMENT_SOURCE_INVALID:
                    statusColor = ContextCompat.getColor(context, ColorIds.status_bad);
                    statusTextId = StringIds.generic_payment_status_invalid;
                    break;
                case PAYMENT_SOURCE_PENDING:
                    statusColor = ContextCompat.getColor(context, ColorIds.status_neutral);
                    statusTextId = StringIds.generic_payment_status_pending;
                    break;
                case PAYMENT_SOURCE_VALID:
                    statusColor = ContextCompat.getColor(context, ColorIds.status_excellent);
                    statusTextId = StringIds.generic_payment_status_valid;
                    break;
                default:
                    statusColor = ContextCompat.getColor(context, ColorIds.status_neutral);
                    statusTextId = StringIds.generic_payment_status_pending;
                    break;
            }

            status.setTextColor(statusColor);
            status.setText(statusTextId);

            // Only credit cards of the four listed brands get a brand prefix and the number in
            // bold monospace. Other card subtypes and other payment types keep the plain
            // displayName.
            switch (payment.type)
            {
                case PAYMENT_TYPE_CREDITCARD:
                    switch (payment.subtype)
                    {
                        case PAYMENT_SUBTYPE_AMEX:
                            paymentName = "AMEX <b><font face='monospace'>" + payment.displayName + "</font></b>";
                            imageViewType.setImageResource(DrawableIds.logo_amex);
                            break;
                        case PAYMENT_SUBTYPE_MASTERCARD:
                            paymentName = "MasterCard <b><font face='monospace'>" + payment.displayName + "</font></b>";
                            imageViewType.setImageResource(DrawableIds.logo_mastercard);
                            break;
                        case PAYMENT_SUBTYPE_VISA:
                            paymentName = "Visa <b><font face='monospace'>" + payment.displayName + "</font></b>";
                            imageViewType.setImageResource(DrawableIds.logo_visa);
                            break;
                        case PAYMENT_SUBTYPE_DISCOVER:
                            paymentName = "Discover <b><font face='monospace'>" + payment.displayName + "</font></b>";
                            imageViewType.setImageResource(DrawableIds.logo_discover);
                            break;
                    }
                    break;
                case PAYMENT_TYPE_ELNERO:
                case PAYMENT_TYPE_GWALLET:
                case PAYMENT_TYPE_ELNERO_NONREV:
                    imageViewType.setImageResource(DrawableIds.ic_drawer_account);
                    break;
                case PAYMENT_TYPE_PAYPAL:
                    imageViewType.setImageResource(DrawableIds.logo_paypal);
                    break;
            }

            String expiry;
            String expiryHtml;

            // expiration is stored as MMYY; it is shown in red once the current YYMM has reached it
            if (payment.expiration.length() == 4)
            {
                SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyMM", Locale.US);
                int curYM = Integer.parseInt(yearMonthFormat.format(new Date()));
                // Swapping the halves turns the stored MMYY into a YYMM number, so it compares by
                // year and then by month with the current yyMM. Stored "1105" gives 511, displays
                // as "11/05", and turns red from month 511 onwards, the expiry month included.
                int expYM = Integer.parseInt(payment.expiration.substring(2, 4) + payment.expiration.substring(0, 2));

                expiry = payment.expiration.substring(0, 2) + "/" + payment.expiration.substring(2, 4);

                if (curYM >= expYM)
                {
                    expiryHtml = "<b><font color='red' face='monospace'>" + expiry + "</font></b>";
                }
                else
                {
                    expiryHtml = "<b><font face='monospace'>" + expiry + "</font></b>";
                }
            }
            else
            {
                // An expiration that is not exactly four characters is shown as "None".
                expiryHtml = "None";
            }

            // From Android N the two-argument fromHtml with legacy mode is used; older versions
            // only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                realPaymentName.setText(Html.fromHtml(paymentName, Html.FROM_HTML_MODE_LEGACY));
                // The expiry HTML is placed into the localized expiration format string before the
                // whole result is parsed as HTML.
                exp.setText(Html.fromHtml(String.format(context.getResources().getString(StringIds.generic_expiration_short), expiryHtml), Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                realPaymentName.setText(Html.fromHtml(paymentName));
                exp.setText(Html.fromHtml(String.format(context.getResources().getString(StringIds.generic_expiration_short), expiryHtml)));
            }
        }
    }
    
    @Override
    public int getItemCount()
    {
        // One row per payment source and no footer, so zero sources give zero rows.
        return payments.size();
    }
    
    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }
    
    @Override
    public long getItemId(int position)
    {
        // Returns -1 for a missing list or a position past the last source; otherwise the payment
        // source id.
        if (payments == null || position == payments.size())
            return (-1);

        return ((PaymentSource)payments.get(position)).paymentSourceId;
    }
    
    /**
     * Static, so it reaches the activity only through the stored context. Click listeners are
     * wired once when the holder is created, and each bind updates the payment they act on.
     */
    public static class WalletViewHolder extends BaseViewHolder implements YesNoDialogFragment.ResponseListener
    {
        private PaymentSource payment = null;
        private final Context context;
        
        WalletViewHolder(View view, int viewType, Context context)
        {
            super(view, viewType);
            this.context = context;
            // Only the underlined name and the delete button react to taps; onContentClick does
            // nothing.
            view.findViewById(ViewIds.textViewUserDef).setOnClickListener(v -> onRenameClick(v));
            view.findViewById(ViewIds.imageButtonDelete).setOnClickListener(v -> onDeleteClick(v));
        }
        
        private void onRenameClick(View v)
        {
            FragmentManager fm = ((ElneRoActivity)context).getSupportFragmentManager();
            EditTextDialogFragment dialog = new EditTextDialogFragment();

            Bundle args = new Bundle();
            // The dialog carries the payment source id, its tag and the current name as the hint.
            // This holder registers no listener for the entered text.
            args.putLong("WalletListAdapter.EXTRA_PSID", payment.paymentSourceId);
            args.putString("bpdialogfragment.tag", "WalletListAdapter.RENAME_MOP");
            args.putInt("bpdialogfragment.title_id", StringIds.dialog_rename_payment_title);
            args.putInt("bpdialogfragment.message_id", StringIds.dialog_rename_payment_text);
            args.putString("edittextfragment.hint1_str", payment.userDefinedName);

            dialog.setArguments(args);
            dialog.show(fm, "dialog_edit_text");
        }

        private void onDeleteClick(View v)
        {
            ElneRoActivity activity = (ElneRoActivity)context;
            FragmentManager fm = activity.getSupportFragmentManager();

            // Looks for a delete dialog already shown under this tag, so a second tap does not
            // stack another one.
            YesNoDialogFragment dialog = (YesNoDialogFragment)fm.findFragmentByTag("fragment_okdelete");

            if (dialog == null)
            {
                dialog = new YesNoDialogFragment();
                Bundle args = new Bundle();
                args.putInt("bpdialogfragment.title_id", StringIds.dialog_delete_payment_title);
                args.putInt("bpdialogfragment.message_id", StringIds.dialog_delete_payment_text);
                dialog.setArguments(args);
                // This holder receives the answer, so the yes/no result reaches onDialogResponse
                // below.
                dialog.setResponseListener(this);
                dialog.show(activity.getSupportFragmentManager(), "fragment_okdelete");
            }
        }

        @Override
        public void onDialogResponse(int request_id, YesNoDialogFragment.YesNoResponse response)
        {
            // Only a yes answer acts: it submits a delete request for the payment currently bound
            // to this holder. Any other answer does nothing.
            if (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)
            {
                ElneRoActivity activity = (ElneRoActivity)context;

                activity.getNetworkService().submitRequest(new UpdatePaymentSourceRequest(activity.getNetworkService(), payment, UpdatePaymentSourceRequest.PaymentSourceAction.ACTION_DELETE));
            }
        }
        
        @Override
        public void onContentClick() { }
                
        void setPayment(PaymentSource payment) { this.payment = payment; }
    }
}
