/*
 * Shows an image, chosen by a drawable resource id argument, above a button that closes the
 * dialog.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import java.util.Objects;

public class ImageInstructionDialogFragment extends BaseDialogFragment {
    private void onDismissClicked(View v) {
        getDialog().dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialog(inflater, container, LayoutIds.dialog_image_instruction);

        ImageView imageView = (ImageView) findDialogView(ViewIds.imageView1);

        // read the drawable resource id from the arguments
        Bundle b = getArguments();
        // -1 stands for no image, so with missing arguments or a missing key the layout's own
        // image stays.
        int resId = -1;
        if (null != b) {
            resId = b.getInt("imageinstruction.image", -1);
        }
        if (-1 != resId) {
            // requireNonNull throws NullPointerException at once if getActivity() returns null.
            imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), resId));
        }

        // The button dismisses the Dialog object directly rather than through the fragment's
        // dismiss.
        findDialogView(ViewIds.ok_button).setOnClickListener(v -> onDismissClicked(v));

        return rootView;
    }
}
