/*
 * Shows a dialog for entering a licence plate and choosing a US state from a spinner. OK becomes
 * usable only when the plate has 3 to 9 characters and a real state is picked, not the placeholder
 * first row. Pressing OK hands the state code and plate to the host activity, which must implement
 * OnPlateConfirmedListener, and closes the dialog. Optional arguments prefill the state and plate,
 * set the title and can hide Cancel.
 */
package app.reload;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialogs.BaseDialogFragment;
import res.ArrayIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

public class EditPlateFragment extends BaseDialogFragment implements View.OnClickListener,
                                                                     AdapterView.OnItemSelectedListener
{
    /**
     * The callback the host activity must implement; onClick casts the activity to it.
     */
    public interface OnPlateConfirmedListener
    {
        void onPlateConfirmed(String stateCode, String plate);
    }

    private EditText plateField;
    private Button plateOkButton, plateCancelButton;
    private Spinner stateSpinner;

    /**
     * Plate length must be strictly between 2 and 10, which means 3 to 9 characters: AB fails,
     * while ABC1234 passes if a state is chosen. Position 0 is the placeholder row, so it counts
     * as no state.
     */
    private void updateOkButton()
    {
        boolean enableOk = false;
        if ((plateField.getText().toString().length() > 2) &&
            (plateField.getText().toString().length() < 10) &&
            (stateSpinner.getSelectedItemPosition() != 0))
        {
           enableOk = true;
        }
        plateOkButton.setEnabled(enableOk);
    }

    static void onPlateTextChanged(EditPlateFragment fragment)
    {
        fragment.updateOkButton();
    }

    /**
     * Spinner rows built from two resource arrays, with one placeholder row in front. The code and
     * name arrays must have the same length and order, as each row index reads both lists.
     */
    private static class StateSpinnerAdapter extends BaseAdapter
    {
        private final Context context;
        private final ArrayList stateCodes;
        private final ArrayList stateNames;

        StateSpinnerAdapter(Context context)
        {
            this.context = context;

            String[] array_codes = context.getResources().getStringArray(ArrayIds.state_code_array_US);
            String[] array_names = context.getResources().getStringArray(ArrayIds.state_name_array_US);

            stateCodes = new ArrayList(array_codes.length + 1);
            stateNames = new ArrayList(array_names.length + 1);

            // The placeholder at index 0 shifts every state by one, so entry i of the arrays sits
            // at row i + 1.
            stateCodes.add("State");
            stateNames.add("Select State");

            Collections.addAll(stateCodes, array_codes);
            Collections.addAll(stateNames, array_names);
        }

        /**
         * Returns the code, so the spinner's selected item is a code; row 0 gives State.
         */
        @Override
        public String getItem(int i) { return (String) stateCodes.get(i); }

        @Override
        public long getItemId(int i) { return i; }

        /**
         * A linear search for the row holding code. An unknown code returns 0, the placeholder,
         * which leaves OK disabled; code must not be null.
         */
        long findStateIndex(String code)
        {
            for (int i = 0; i < stateCodes.size(); i++)
            {
                if (((String) stateCodes.get(i)).contentEquals(code)) return i;
            }

            return 0;
        }

        @Override
        public int getCount() { return stateCodes.size(); }

        /**
         * In the open list, the placeholder shows its name alone and each other row shows the
         * code, a dash and the name. A recycled view is reused when one is given.
         */
        @Override
        public View getDropDownView(int i, View view, ViewGroup vg)
        {
            if (view == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item,
                                              vg, false);
            }
            if (i == 0)
            {
                ((TextView) view).setText((String) stateNames.get(i));
            }
            else
            {
                ((TextView) view).setText((String) stateCodes.get(i) +
                                          " - " +
                                          (String) stateNames.get(i));
            }
            return view;
        }

        /**
         * The closed spinner shows only the code, so row 0 shows State.
         */
        @Override
        public View getView(int i, View view, ViewGroup vg)
        {
            if (view == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(android.R.layout.simple_spinner_item,
                                              vg, false);
            }
            ((TextView) view).setText((String) stateCodes.get(i));
            return view;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any click other than Cancel is OK. The cast throws ClassCastException if the host
        // activity lacks the listener.
        if (v == plateCancelButton)
        {
            dismiss();
            return;
        }
        ((OnPlateConfirmedListener) getActivity()).
            onPlateConfirmed((String) stateSpinner.getSelectedItem(),
                             plateField.getText().toString());
        dismiss();
    }

    /**
     * Reruns the check when the state changes, since the selected row is part of it.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        updateOkButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // All findDialogView lookups below depend on the dialog being set up here first.
        setupDialog(inflater, container, LayoutIds.fragment_edit_plate);

        plateField = (EditText) findDialogView(ViewIds.editTextPlate);
        plateOkButton = (Button) findDialogView(ViewIds.ok_button);
        plateCancelButton = (Button) findDialogView(ViewIds.cancel_button);

        plateOkButton.setOnClickListener(this);
        plateCancelButton.setOnClickListener(this);

        stateSpinner = (Spinner) findDialogView(ViewIds.spinnerPlateState);
        stateSpinner.setOnItemSelectedListener(this); // for OK button

        StateSpinnerAdapter spinnerAdapter = new StateSpinnerAdapter(getActivity());
        stateSpinner.setAdapter(spinnerAdapter);

        // Arguments are optional; without them the dialog starts blank with Cancel visible.
        Bundle b = getArguments();
        if (b != null)
        {
           String state = b.getString("editplatefragment.current_state");
           if (state != null)
           {
               // Selects the found row, or row 0 for an unknown code.
               stateSpinner.setSelection((int) spinnerAdapter.findStateIndex(state));
           }

           String plate = b.getString("editplatefragment.current_plate");
           if (plate != null)
           {
               plateField.setText(plate);
               // Selecting the whole prefilled plate lets typing replace it at once.
               plateField.setSelection(0, plate.length());
           }

           // The string stored under this key is used as the dialog title.
           String dialogTitle = b.getString("editplatefragment.vehicle_id");
           if (dialogTitle != null)
           {
              ((TextView) findDialogView(ViewIds.bpDialogTitle)).setText(dialogTitle);
           }

           boolean cancelable = b.getBoolean("editplatefragment.cancelable", true);
           if (!cancelable)
           {
              // INVISIBLE keeps Cancel's space in the layout, so OK does not move.
              plateCancelButton.setVisibility(View.INVISIBLE);
           }
        }

        requestFocusAndShowKeyboard(plateField);

        // Added after the prefill, so setText above does not fire it. This method never calls
        // updateOkButton itself, so the check runs from onItemSelected or from an edit.
        plateField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                onPlateTextChanged(EditPlateFragment.this);
            }
        });

        return rootView;
    }

}
