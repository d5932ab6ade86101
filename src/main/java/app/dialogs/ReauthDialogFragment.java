package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

/**
 * Asks for email and password again. The activity must implement ReauthListener.
 */
public class ReauthDialogFragment extends DialogFragment {
    public interface ReauthListener {
        void onCredentials(String email, String password);

        void onCancelled();
    }

    private View dialogView;
    private int mode = 1;
    /**
     * Stays true until the login button is used, so any other dismissal counts as a cancel.
     */
    private boolean pending = true;

    private void onLoginClicked(DialogInterface dialog, int which) {
        EditText emailField = (EditText) dialogView.findViewById(ViewIds.email_address);
        EditText passwordField = (EditText) dialogView.findViewById(ViewIds.password);

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        // Cleared before the callback, because the dialog is dismissed after a button click and
        // onDismiss must then not report a cancel.
        pending = false;

        ((ReauthListener) getActivity()).onCredentials(email, password);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        dialogView = inflater.inflate(LayoutIds.dialog_reauth, new LinearLayout(getActivity()), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setPositiveButton(StringIds.activity_login_button_login, (dialog, which) -> onLoginClicked(dialog, which));
        builder.setView(dialogView);
        // The dialog cannot be cancelled or closed by an outside touch, so login is the only
        // button that closes it.
        builder.setCancelable(false);
        // The fragment would otherwise apply its own cancelable flag to the dialog.
        setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports onCancelled only if the dialog closed without the login button being used, while
        // shown; a dialog closed because the screen goes away, as on rotation, reports nothing.
        if (pending && isResumed()) {
            ((ReauthListener) getActivity()).onCancelled();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
    }
}
