/*
 * Shows one image, with an optional multiply tint, both given by resource ids in the arguments. On
 * detach it clears a private field of the platform Fragment, found once by reflection when the
 * class loads.
 */
package app.dialogs;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import java.lang.reflect.Field;

public class CardTypeFragment extends Fragment {
    private static final Field childFragmentManagerField;

    static {
        Field field = null;
        try {
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("CCTypeFragment", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = field;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_cc_type, container, false);

        ImageView imageView = view.findViewById(ViewIds.cardTypeImage);
        // MULTIPLY multiplies each image pixel by the tint colour; with no tint id the image is
        // drawn unchanged.
        if (getArguments().getInt("cctypefragment.tint_id", -1) != -1) {
            imageView.setColorFilter(ContextCompat.getColor(getActivity(), getArguments().getInt("cctypefragment.tint_id")), PorterDuff.Mode.MULTIPLY);
        }
        // image_id is required; an absent key reads as 0, which no drawable resource has.
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), getArguments().getInt("cctypefragment.image_id")));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (childFragmentManagerField != null) {
            try {
                // Clears the field after the normal detach so the detached fragment no longer
                // holds that manager; a failure is only logged.
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("CCTypeFragment", "Error setting mChildFragmentManager field", e);
            }
        }
    }
}
