/*
 * Shows an indeterminate progress dialog whose message is a string resource id taken from the
 * arguments, defaulting to the generic contacting-server string. Cancelling, touching outside and
 * the back key are all blocked, so the user cannot close it.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.elnero.bpbaselib.StringIds;

public class NetworkProgressDialogFragment extends DialogFragment {
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle b = getArguments();
        int messageId = StringIds.generic_contacting_server;
        // With no arguments, or no message key, the default string is used.
        if (null != b) {
            messageId = b.getInt("networkactfrag.extra_message_id", StringIds.generic_contacting_server);
        }

        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(messageId));
        progressDialog.setInverseBackgroundForced(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // The key listener sees keys before the dialog does; isBackKey swallows back and passes
        // every other key on.
        progressDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> isBackKey(dialogInterface, keyCode, keyEvent));

        return progressDialog;
    }

    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // intercept back key
            return true;
        } else {
            // propagate any other key event
            return false;
        }
    }
}
