/*
 * List screen for saved payments with its own empty text; when any of its dialogs ends, by dismiss
 * or cancel, the host switches to the "messages" section.
 */
package app.dialogs;

import android.os.Bundle;

import com.elnero.bpbaselib.activities.ElneRoActivity;

public class NoSavedPaymentsListFragment extends BaseListFragment {

    @Override
    public void onDialogDismissed(BaseDialogFragment dialog) {
        if (getActivity() != null) {
            ((ElneRoActivity)getActivity()).onSectionSelected("messages");
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        if (getActivity() != null) {
            ((ElneRoActivity)getActivity()).onSectionSelected("messages");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // emptyText is read later, in setupAdapter during onActivityCreated.
        emptyText = "No Saved Payments";
        super.onCreate(savedInstanceState);
    }
}
