/*
 * Shows a dialog asking for one reload amount. A message gives the allowed minimum and maximum
 * from the data store, and a second message gives the fee when one applies. Each edit rechecks the
 * amount against those limits. OK passes the typed text unchanged to the host activity through
 * OnAmountEnteredListener, then closes the dialog.
 */
package app.reload;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.dialogs.BaseDialogFragment;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.text.DecimalFormat;
import java.util.Objects;

public class ReloadAmountFragment extends BaseDialogFragment implements View.OnClickListener,
                                                                        AdapterView.OnItemSelectedListener
{
    public interface OnAmountEnteredListener { void onAmountEntered(String amount); }

    private EditText amountField;
    private Button amountOkButton, amountCancelButton;

    /**
     * OK is enabled only for an amount within min and max inclusive. For example, with limits 5
     * and 100, 4.99 fails while 5 and 100.00 pass. Empty or non-numeric text parses as 0 and fails
     * unless the minimum is 0 or below.
     */
    private void updateOkButton()
    {
        boolean enableOk = false;
        ElneRoActivity activity = (ElneRoActivity) getActivity();
        float amt = 0;
        try {
            amt = Float.parseFloat(amountField.getText().toString());
        } catch (NumberFormatException nfe) {
        }

        if ((amt >= activity.getNetworkService().getDataStore().minAmount) &&
            (amt <= activity.getNetworkService().getDataStore().maxAmount))
            enableOk = true;
        amountOkButton.setEnabled(enableOk);
    }

    static void onAmountTextChanged(ReloadAmountFragment fragment)
    {
        fragment.updateOkButton();
    }

    /**
     * OK hands on the raw field text, not the parsed number. requireNonNull throws if the fragment
     * is detached, and the cast fails if the host lacks the listener.
     */
    @Override
    public void onClick(View v)
    {
        if (v == amountCancelButton)
        {
            dismiss();
            return;
        }
        ((OnAmountEnteredListener) Objects.requireNonNull(getActivity())).
            onAmountEntered(amountField.getText().toString());
        dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        updateOkButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setupDialog(inflater, container, LayoutIds.fragment_reload_amount);

        ElneRoActivity activity = (ElneRoActivity) getActivity();

        amountField = (EditText) findDialogView(ViewIds.editTextAmount);
        amountOkButton = (Button) findDialogView(ViewIds.ok_button);
        amountCancelButton = (Button) findDialogView(ViewIds.cancel_button);

        amountOkButton.setOnClickListener(this);
        amountCancelButton.setOnClickListener(this);

        amountField.requestFocus();
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Limits and fee appear with two decimals, e.g. 5 becomes 5.00.
        DecimalFormat df = new DecimalFormat("#0.00");
        TextView tv = (TextView) findDialogView(ViewIds.toplabel);
        tv.setText(String.format(getResources().getString(StringIds.dialog_reloadamount_message),
                                 df.format(activity.getNetworkService().getDataStore().minAmount),
                                 df.format(activity.getNetworkService().getDataStore().maxAmount)));

        tv = (TextView) findDialogView(ViewIds.toplabel2);
        // When the fee is zero or less, the fee line is removed from the layout with GONE;
        // otherwise the full fee is shown.
        if (activity.getNetworkService().getDataStore().fee > 0.0)
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format(getResources().getString(StringIds.dialog_reloadamount_fee_message),
                                     df.format(activity.getNetworkService().getDataStore().fee)));
        }
        else tv.setVisibility(View.GONE);

        // Attached last, so only user edits rerun updateOkButton.
        amountField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void afterTextChanged(Editable s)
                {
                    onAmountTextChanged(ReloadAmountFragment.this);
                }
            });

        return rootView;
    }

}
