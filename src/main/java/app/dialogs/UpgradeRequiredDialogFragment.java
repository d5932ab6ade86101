/*
 * Dialog that cannot be cancelled and whose OK button opens the app's own store page without
 * closing the dialog. It builds its own arguments before setupDialog, so caller arguments are
 * replaced.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

public class UpgradeRequiredDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String pkgName = getActivity().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before setupDialog, which locks the dialog when this is false.
        cancelable = false;

        // A fresh bundle replaces any arguments the caller gave.
        Bundle b = new Bundle();
        b.putInt("bpdialogfragment.title_id", StringIds.dialog_tooold_title);
        // The format gets the app name and then the package name; the result is parsed as HTML by
        // setupDialog.
        b.putString("bpdialogfragment.message", String.format(getResources().getString(StringIds.dialog_tooold_message),
            getResources().getString(StringIds.elnero_app_name), getActivity().getPackageName()));
        setArguments(b);

        setupDialog(inflater, container, LayoutIds.dialog_ok);

        Button okButton = (Button)findDialogView(ViewIds.buttonOK);
        // Clicks come here, not to the base onClick, so OK opens the store and leaves the dialog
        // open.
        okButton.setOnClickListener(this);
        return rootView;
    }
}
