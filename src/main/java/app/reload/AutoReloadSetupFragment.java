/*
 * Shows a dialog that turns automatic reload on, changes it or turns it off for one vehicle
 * account. onCreateView reads the vehicle id from the arguments. It fills the two amount fields
 * and the payment choice from the matching vehicle, or falls back to the first valid payment
 * source. updateValidation then decides, after each edit or selection, whether OK may be pressed.
 * While the fragment is started, a broadcast receiver refreshes the payment list when a change is
 * announced. OK and Disable both submit an AutoReloadRequest with this fragment as callback, and
 * onComplete schedules a sync and closes the dialog whatever the outcome.
 */
package app.reload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PaymentMethodAdapter;
import app.dialogs.BaseDialogFragment;
import app.network.NetworkRequest;
import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import billing.PaymentSource;
import billing.Vehicle;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.elnero.bpbaselib.activities.CCCreditCardActivity;

import requests.AutoReloadRequest;

import java.text.DecimalFormat;

public class AutoReloadSetupFragment extends BaseDialogFragment implements View.OnClickListener,
                                                                           PaymentMethodAdapter.PaymentSelectionListener,
                                                                           NetworkRequest.Callback
{
    private EditText lowAmountField;
    private EditText reloadAmountField;
    private Button autoReloadOkButton, disableButton, autoReloadCancelButton;
    private PaymentMethodAdapter paymentSourceAdapter;

    /**
     * Id of the chosen payment source. -1 means none and -2 is the add-new-card row; any negative
     * value keeps OK disabled.
     */
    private long selectedSourceId = -1;
    /**
     * Account id of the vehicle being edited, read from the arguments in onCreateView and sent
     * with every request; it is -1 when the argument is missing.
     */
    private long vehicleId= -1;

    /**
     * Recomputes whether OK is allowed from both amounts and the payment choice. The header of
     * each failing amount turns red and each passing one grey. All three checks always run, so
     * every header is updated even after an earlier check fails.
     */
    private void updateValidation()
    {
        TextView lowAmtHeader = (TextView) findDialogView(ViewIds.textViewLow);
        TextView reloadAmtHeader = (TextView) findDialogView(ViewIds.textViewReload);
        TextView pmHeader = (TextView) findDialogView(ViewIds.textViewFrom);
        boolean enableOk = true;
	ElneRoActivity activity = (ElneRoActivity) getActivity();

        float amt = 0;

        // Empty or non-numeric text leaves amt at 0, which is below the lower bound, so the field
        // counts as invalid instead of throwing.
        try {
            amt = Float.parseFloat(lowAmountField.getText().toString());
        } catch (NumberFormatException nfe) {
        }

        // The low-balance threshold is fixed at 1.00 to 50.00 inclusive: 0.99 and 50.01 fail,
        // while 1 and 50 pass. The label set in onCreateView shows the same bounds, so the two
        // must change together.
        if ((amt < 1.00) || (amt > 50.00))
        {
            enableOk = false;
            lowAmtHeader.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.deep_red));
        }else{
	    lowAmtHeader.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.grey));
	}

        // Reset so that a failed parse of the reload field cannot reuse the low amount.
        amt = 0;
        try {
            amt = Float.parseFloat(reloadAmountField.getText().toString());
        } catch (NumberFormatException nfe) {
        }
        // The reload amount is checked against the limits held in the data store, inclusive at
        // both ends.
        if ((amt < activity.getNetworkService().getDataStore().minAmount) ||
            (amt > activity.getNetworkService().getDataStore().maxAmount))
        {
            enableOk = false;
            reloadAmtHeader.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.deep_red));
        }else{
	    reloadAmtHeader.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.grey));
	}

        // -1, and -2 for the add-new-card row, count as no selection: the new card is picked
        // once it is in the list.
        if (selectedSourceId < 0)
        {
            pmHeader.setText(StringIds.dialog_autoreload_from_noselect);
            enableOk = false;
        }
        else pmHeader.setText(StringIds.dialog_autoreload_from);

        autoReloadOkButton.setEnabled(enableOk);
    }

    /**
     * Runs on the main thread for each payment-list change broadcast and reloads the adapter from
     * the network service. It is registered in onStart, which comes after onCreateView has built
     * the adapter.
     */
    private final BroadcastReceiver paymentSourcesReceiver = new BroadcastReceiver(){ @Override
	    public void onReceive(Context context, Intent intent)
            {
                ElneRoActivity activity = (ElneRoActivity) getActivity();
                paymentSourceAdapter.updateFromService(activity.getNetworkService());
            }
	};

    @Override
    public void onStop()
    {
        super.onStop();
        // Skips unregistering when the fragment has no activity; onStart skips registering under
        // the same condition.
        if (getActivity() == null) return;
        getActivity().unregisterReceiver(paymentSourcesReceiver);
    }

    @Override
    public void onStart()
    {
	super.onStart();
	IntentFilter filter = new IntentFilter();
        filter.addAction(ElneRoApplication.paymentSourcesListChangedAction);
        if (getActivity() == null) return;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver. It pairs
        // with the unregister in onStop, so the receiver is live only between start and stop.
        getActivity().registerReceiver(paymentSourcesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPaymentSelected(long paymentId)
    {
        // The id is stored before the -2 check, so choosing the add-new-card row leaves
        // selectedSourceId at -2, and that path returns without revalidating.
        selectedSourceId = paymentId;

        if (paymentId == -2)
        {
            // Add a new credit card
            Intent i = new Intent(getActivity(), CCCreditCardActivity.class);
            // The card screen is given a zero amount, an account id of -1 and the title for a new
            // card.
            i.putExtra("cccreditcardactivity.extra_amount", 0.0f);
            i.putExtra("cccreditcardactivity.extra_acctid", -1);
            i.putExtra("editcreditcardactivity.extra_titleid", StringIds.title_activity_editcreditcard_new);
            // The same request code is matched in onActivityResult.
            startActivityForResult(i, 20489);
            return;
        }

        updateValidation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result from the card activity, including a cancel, syncs at once, so a new card shows
        // up in the list.
        if (requestCode == 20489)
        {
            // Forces a sync whatever the result code, so the payment list is fetched again.
            ElneRoActivity activity = (ElneRoActivity) getActivity();
            activity.getNetworkService().scheduleSync(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        ElneRoActivity activity = (ElneRoActivity) getActivity();

        // Cancel closes the dialog without sending anything.
        if (v == autoReloadCancelButton)
        {
            dismiss();
            return;
        }

        // Disable sends enable=false with both amounts at 0, and OK sends the parsed amounts. The
        // current selectedSourceId goes out in both cases.
        boolean enable = true;
        float lowAmount = 0, reloadAmount = 0;

        if (v == disableButton) enable = false;
        else if (v == autoReloadOkButton) {
            // OK is enabled only after updateValidation passes, so parsing normally succeeds. If
            // either field fails to parse, both amounts fall back to 0.
            try {
                lowAmount = Float.parseFloat(lowAmountField.getText().toString());
                reloadAmount = Float.parseFloat(reloadAmountField.getText().toString());
            } catch (NumberFormatException nfe) { lowAmount = 0; reloadAmount = 0; }
        }

        NetworkRequest request = new AutoReloadRequest(activity.getNetworkService(),
                                                       vehicleId, enable, selectedSourceId,
                                                       lowAmount, reloadAmount);
        // onComplete receives the result. This is the only place shown that registers the fragment
        // as a callback, which is what makes the cast there hold.
        request.setCallback(this);
        activity.getNetworkService().submitRequest(request);
    }

    @Override
    public void onComplete(NetworkRequest request)
    {
        ElneRoActivity activity = (ElneRoActivity) getActivity();
        // Syncs first so the vehicle's new auto-reload state is fetched, then closes the dialog on
        // success and failure alike. A failure is only logged.
        activity.getNetworkService().scheduleSync(true);

        if (((AutoReloadRequest) request).getStatus() != AutoReloadRequest.Status.SUCCESS)
            Log.d("UAR", "Ugh some error");
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every view lookup below reads rootView or findDialogView, so this call comes first.
        setupDialog(inflater, container, LayoutIds.fragment_autoreload_setup);

        lowAmountField = rootView.findViewById(ViewIds.editTextAmtLow);
        reloadAmountField = rootView.findViewById(ViewIds.editTextAmtReload);
        autoReloadOkButton = rootView.findViewById(ViewIds.ok_button);
        disableButton = rootView.findViewById(ViewIds.disable_button);
        autoReloadCancelButton = rootView.findViewById(ViewIds.cancel_button);

        autoReloadOkButton.setOnClickListener(this);
        autoReloadCancelButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);

        fullWidth = true;

        ElneRoActivity activity = (ElneRoActivity) getActivity();

        // getArguments() must not be null here, as no check is made.
        vehicleId = getArguments().getLong("autoreloadsetupfragment.veha_id", -1);

        RecyclerView rv = rootView.findViewById(ViewIds.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentSourceAdapter = new PaymentMethodAdapter(activity,
                                                        activity.getNetworkService().getPaymentSources(),
                                                        StringIds.dialog_cc_picker_use_new);
        paymentSourceAdapter.setSelectionListener(this);
        paymentSourceAdapter.setSelectable(true);

        // Prefills from the vehicle whose accountId matches. If its auto-reload is off, Disable is
        // greyed out and the fields stay empty. Otherwise the stored amounts appear with two
        // decimals, e.g. 5 becomes 5.00, and its payment source is selected.
        for (Vehicle v : activity.getNetworkService().getVehicles())
        {
            if (v.accountId != vehicleId) continue;
            if (!v.autoReloadEnabled)
            {
                disableButton.setEnabled(false);
                break;
            }

            DecimalFormat df = new DecimalFormat("#0.00");
            lowAmountField.setText(df.format(v.lowAmount));
            reloadAmountField.setText(df.format(v.reloadAmount));
            paymentSourceAdapter.selectById(v.paymentSourceId);
            selectedSourceId = v.paymentSourceId;
        }

        // With no prior selection, the first payment source whose status is valid is chosen. If
        // none is valid, the id stays -1 and OK stays disabled.
        if (selectedSourceId == -1)
        {
            for (PaymentSource p : activity.getNetworkService().getPaymentSources())
            {
                if (p.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID)
                {
                    selectedSourceId = p.paymentSourceId;
                    paymentSourceAdapter.selectById(selectedSourceId);
                    break;
                }
            }
        }

        DecimalFormat df = new DecimalFormat("#0.00");

        TextView tv = (TextView) findDialogView(ViewIds.textViewARFee);
        // The fee line shows half of the data store fee, e.g. a fee of 1.50 shows 0.75. A fee of
        // zero or less puts the word no into the message.
        if (activity.getNetworkService().getDataStore().fee > 0.0)
        {
            tv.setText(String.format(getResources().getString(StringIds.dialog_autoreload_thismuch),
                                     df.format(activity.getNetworkService().getDataStore().fee/2.0)));
        }
        else tv.setText(String.format(getResources().getString(StringIds.dialog_autoreload_thismuch), "no"));

        tv = (TextView) findDialogView(ViewIds.textViewLow);
        // These are the same 1.00 to 50.00 bounds that updateValidation enforces for the low
        // amount.
        tv.setText(String.format(getResources().getString(StringIds.dialog_autoreload_valid_reload),
                                 df.format(1.00),
                                 df.format(50.00)));

        tv = (TextView) findDialogView(ViewIds.textViewReload);
        tv.setText(String.format(getResources().getString(StringIds.dialog_autoreload_valid_reload),
                                 df.format(activity.getNetworkService().getDataStore().minAmount),
                                 df.format(activity.getNetworkService().getDataStore().maxAmount)));

        // The adapter is attached after selectById has run, so the list first draws with the
        // selection already in place.
        rv.setAdapter(paymentSourceAdapter);

	// Zero animation duration on the item animator
	rv.getItemAnimator().setChangeDuration(0L);

        // Back presses and outside taps do not close the dialog; only the buttons do.
        getDialog().setCancelable(false);

        lowAmountField.requestFocus();
        // Opens the keyboard on the focused low field and resizes the dialog window to make room
        // for it.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                                                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The watchers are added after the prefill, so the setText calls above do not fire them.
        // The updateValidation call below covers the starting state.
        lowAmountField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                { }

                @Override
                public void afterTextChanged(Editable s)
                {
                    onAmountChanged(AutoReloadSetupFragment.this);
                }
            });

        reloadAmountField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                { }

                @Override
                public void afterTextChanged(Editable s)
                {
                    onAmountChanged(AutoReloadSetupFragment.this);
                }
            });

        updateValidation();

        return rootView;
    }

    /**
     * A static bridge used by both text watchers to rerun validation on the given fragment.
     */
    private static void onAmountChanged(AutoReloadSetupFragment fragment) { fragment.updateValidation(); }

}
