/*
 * Yes/no dialog that reports a YesNoResponse with its dialogId to a set listener, or else to the
 * activity if it implements ResponseListener. A button press stores the answer and dismisses; a
 * cancel reports ARESP_CANCELED from onCancel. When a don't-ask key is given, the checkbox state
 * is saved under that key in the "other" preferences whenever an answer or cancel is reported.
 * Labels and enabled state of both buttons come from the arguments.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

public class YesNoDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private Button yesButton, noButton;
    private CheckBox dontAskCheckBox;
    /**
     * Stays ARESP_CANCELED until a button sets an answer, so onDismiss can tell a button press
     * from any other close.
     */
    private YesNoResponse response = YesNoResponse.ARESP_CANCELED;
    private ResponseListener responseListener = null;
    /**
     * Preference key for the checkbox; null means the checkbox is neither saved nor made visible.
     */
    private String dontAskKey;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onCancel(DialogInterface d) {
        if (dontAskKey != null) {
            // Saving on cancel as well keeps the choice even when no button was pressed.
            activity.getNetworkService().getSharedPreferences("other", Context.MODE_PRIVATE).edit().putBoolean(dontAskKey, dontAskCheckBox.isChecked()).apply();
        }
        if (responseListener != null) {
            // response is still ARESP_CANCELED here, because buttons dismiss rather than cancel.
            responseListener.onDialogResponse(dialogId, response);
        } else if (getActivity() instanceof ResponseListener) {
            ((ResponseListener)getActivity()).onDialogResponse(dialogId, response);
        }
        super.onCancel(d);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; any other view still dismisses, leaving the response
        // unchanged.
        if (view == yesButton) {
            response = YesNoResponse.ARESP_YES;
        } else if (view == noButton) {
            response = YesNoResponse.ARESP_NO;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Only a button's answer is reported here. A cancel was reported in onCancel, and a
        // dismiss with no answer, as when the screen is rotated, reports nothing.
        if (response == YesNoResponse.ARESP_CANCELED) {
            super.onDismiss(d);
            return;
        }
        // Same save and report as onCancel, but with the button's answer.
        if (dontAskKey != null) {
            activity.getNetworkService().getSharedPreferences("other", Context.MODE_PRIVATE).edit().putBoolean(dontAskKey, dontAskCheckBox.isChecked()).apply();
        }
        if (responseListener != null) {
            responseListener.onDialogResponse(dialogId, response);
        } else if (getActivity() instanceof ResponseListener) {
            ((ResponseListener)getActivity()).onDialogResponse(dialogId, response);
        }
        super.onDismiss(d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setupDialog(inflater, container, LayoutIds.dialog_yesno);
        yesButton = (Button)findDialogView(ViewIds.yes_button);
        noButton = (Button)findDialogView(ViewIds.no_button);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // Unlike setupDialog, this needs non-null arguments.
        final Bundle args = getArguments();
        final int yesStrId, noStrId;
        // okcancel sets OK/Cancel labels first; explicit string ids then override them. With
        // okcancel and yes_str_id set, yes shows yes_str_id and no shows Cancel.
        if (args.getBoolean("yesnodialog.okcancel", false)) {
            yesButton.setText(StringIds.generic_button_ok);
            noButton.setText(StringIds.generic_button_cancel);
        }
        yesStrId = args.getInt("yesnodialog.yes_str_id", -1);
        noStrId = args.getInt("yesnodialog.no_str_id", -1);
        if (yesStrId != -1) {
            yesButton.setText(yesStrId);
        }
        if (noStrId != -1) {
            noButton.setText(noStrId);
        }
        if (args.getBoolean("yesnodialog.disable_yes", false)) {
            yesButton.setEnabled(false);
        }
        if (args.getBoolean("yesnodialog.disable_no", false)) {
            noButton.setEnabled(false);
        }
        // The checkbox must exist in the layout whenever this key is set, since both close paths
        // read it.
        dontAskKey = args.getString("yesnodialog.dontask_setting", null);

        dontAskCheckBox = (CheckBox)findDialogView(ViewIds.dontAsk);
        // Full width is set whether or not the checkbox is shown.
        fullWidth = true;
        if (dontAskKey != null) {
            fullWidth = true;
            dontAskCheckBox.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * ARESP_CANCELED is also the starting value before any answer.
     */
    public enum YesNoResponse {
        ARESP_NO,
        ARESP_YES,
        ARESP_CANCELED
    }

    public interface ResponseListener {
        void onDialogResponse(int dialogId, YesNoResponse response);
    }
}
