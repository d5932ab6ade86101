/*
 * Picker dialog that lists the payment sources from the activity's network service. Tapping one
 * reports its id to the selection listener, if set, and closes the dialog; a separate cancel
 * button closes it without a choice.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import app.adapters.PaymentMethodAdapter;

public class CountryCodePickerDialogFragment extends BaseDialogFragment implements PaymentMethodAdapter.PaymentSelectionListener {
    private CountryCodeSelectionListener selectionListener;

    /**
     * dismiss rather than cancel, so only onDismiss runs and onCancel is skipped.
     */
    private void onCancelClicked(View v) {
        getDialog().dismiss();
    }

    @Override
    public void onPaymentSelected(long id) {
        // The listener is optional; the dialog closes either way.
        if (selectionListener != null) {
            selectionListener.onPaymentSourceSelected(id);
        }
        getDialog().dismiss();
    }

    public void setSelectionListener(CountryCodeSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // setupDialog must run first so rootView and findDialogView work.
        setupDialog(layoutInflater, container, LayoutIds.fragment_cc_picker);
        ElneRoActivity activity = (ElneRoActivity)getActivity();

        RecyclerView recyclerView = (RecyclerView)findDialogView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The extra string id gives the adapter an option to use a new source.
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(activity, activity.getNetworkService().getPaymentSources(), StringIds.dialog_cc_picker_use_new);
        adapter.setSelectionListener(this);
        recyclerView.setAdapter(adapter);

        // This id differs from ViewIds.buttonCancel, so the base class's button handling is not
        // involved.
        findDialogView(ViewIds.cancel_button).setOnClickListener(view -> onCancelClicked(view));
        return rootView;
    }

    public interface CountryCodeSelectionListener {
        void onPaymentSourceSelected(long id);
    }
}
