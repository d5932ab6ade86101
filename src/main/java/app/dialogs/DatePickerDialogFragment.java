/*
 * Shows a date picker dialog limited to dates at least a day ahead, and hides any nested number
 * picker whose maximum falls between 16 and 98. onCreateView inflates the layout through
 * setupDialog, configures the picker and wires both buttons. OK sends year, month and day, with
 * the tag argument, to the host activity, which must implement DatePickerListener. Cancel only
 * dismisses.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

public class DatePickerDialogFragment extends BaseDialogFragment {
    public interface DatePickerListener {
        void onDateSelected(String dialogTag, int year, int month, int day);
    }

    // recursively hides the number pickers that look like a day of month picker,
    // so only month and year remain
    private void hideNumberPickers(ViewGroup root) {
        int childCount = root.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Recursing before the NumberPicker test reaches pickers nested at any depth.
                hideNumberPickers((ViewGroup) child);
            }

            if (child instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) child;

                // only hide pickers with max value between 16-98
                if (picker.getMaxValue() > 15 && picker.getMaxValue() < 99) {
                    // Worked case: a picker with a maximum of 31 is hidden, while one with a
                    // maximum of 11 or 2100 fails the test and stays visible.
                    picker.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    private void onOkClicked(DatePicker picker, View v) {
        // DatePicker.getMonth is zero-based, so January reaches the listener as 0.
        notifyDateSelected(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        dismissAllowingStateLoss();
    }

    private void notifyDateSelected(DatePicker picker, int year, int month, int day) {
        String dialogTag = getArguments().getString("bpdialogfragment.tag");
        // No callback is made unless the picker is currently on screen; the dialog is still
        // dismissed afterwards.
        if (picker.isShown()) {
            ((DatePickerListener) getActivity()).onDateSelected(dialogTag, year, month, day);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialog(inflater, container, LayoutIds.fragment_exp_picker);
        DatePicker picker = (DatePicker) rootView.findViewById(ViewIds.datePicker);

        picker.setCalendarViewShown(false);
        // 60*60*24*1000 is 86,400,000 ms, which is one day and fits in an int, so no date earlier
        // than 24 hours from now can be picked.
        picker.setMinDate(System.currentTimeMillis() + 60 * 60 * 24 * 1000);

        hideNumberPickers(picker);

        Button cancel = (Button) rootView.findViewById(ViewIds.cancel_button);
        Button ok = (Button) rootView.findViewById(ViewIds.ok_button);

        cancel.setOnClickListener(v -> onCancelClicked(v));
        ok.setOnClickListener(v -> onOkClicked(picker, v));

        return rootView;
    }
}
