/*
 * Shows the OK layout through setupDialog and leaves button lookup and clicks to the base class,
 * through findButtons and its inherited onClick.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnero.bpbaselib.LayoutIds;

public class OkDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialog(inflater, container, LayoutIds.dialog_ok);
        findButtons();

        return rootView;
    }
}
