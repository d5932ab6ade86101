/*
 * A list fragment with the messages empty-list text. Whenever a dialog it hosts is dismissed or
 * cancelled, it asks the host activity to select the messages section again, and skips this when
 * detached.
 */
package app.dialogs;

import android.os.Bundle;

import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

public class MessagesFragment extends BaseListFragment {

    public MessagesFragment() {
        super();
    }

    @Override
    public void onDialogDismissed(BaseDialogFragment dialog) {
        if (getActivity() != null) {
            ((ElneRoActivity) getActivity()).onSectionSelected("messages");
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        if (getActivity() != null) {
            ((ElneRoActivity) getActivity()).onSectionSelected("messages");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base onCreate
        // runs.
        emptyText = getResources().getString(StringIds.activity_home_messages_empty);
        super.onCreate(savedInstanceState);
    }
}
