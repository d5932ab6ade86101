package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.ResourceIds;

import java.util.Objects;

public class ImageInstructionDialogFragment extends BaseDialogFragment {
    private void onDismissClicked(View v) {
        N1().dismiss();
    }

    @Override
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialog(inflater, container, LayoutIds.dialog_image_instruction);

        ImageView imageView = (ImageView) findDialogView(ResourceIds.imageView1);

        // read the drawable resource id from the arguments
        Bundle b = p();
        // A missing bundle and a missing key both leave -1, which keeps the layout's own image.
        int resId = -1;
        if (null != b) {
            resId = b.getInt("imageinstruction.image", -1);
        }
        if (-1 != resId) {
            // requireNonNull throws NullPointerException at once if l() returns null.
            imageView.setImageDrawable(androidx.core.content.a_2.e(Objects.requireNonNull(l()), resId));
        }

        findDialogView(ResourceIds.ok_button).setOnClickListener(v -> onDismissClicked(v));

        return rootView;
    }
}
