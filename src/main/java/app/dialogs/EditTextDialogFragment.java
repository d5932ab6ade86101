/*
 * Collects one or two lines of text in a dialog. onCreateView reads the hints, texts, gravity and
 * input types from the arguments. The second field appears only when a second hint or text is
 * supplied, and in that case the first field's keyboard action becomes Next. Input is submitted by
 * the OK button or by Done or Enter in a field. Both paths pass the text of both fields to the
 * host activity, which must implement EditTextListener.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

public class EditTextDialogFragment
        extends BaseDialogFragment
        implements TextView.OnEditorActionListener, View.OnClickListener {
    public interface EditTextListener {
        void onSubmit(EditTextDialogFragment dialog, String text1, String text2);
    }

    /**
     * Set only in onCreateView; it decides whether Done or Enter in the first field moves focus on
     * or submits.
     */
    private boolean secondFieldVisible = false;
    private EditText firstField;
    private EditText secondField;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.buttonOK) {
            ((EditTextListener) getActivity()).onSubmit(this, firstField.getText().toString(), secondField.getText().toString());
        }

        // The base class handling runs after a submit and also for every other button.
        super.onClick(v);
    }

    @Override
    public boolean onEditorAction(final TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != keyEvent && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Worked case: with two fields, Enter in the first moves focus to the second, and
            // Enter there submits and dismisses; with one field, Enter submits at once.
            if (textView == firstField && secondFieldVisible) {
                secondField.requestFocus();
            } else {
                ((EditTextListener) getActivity()).onSubmit(this, firstField.getText().toString(), secondField.getText().toString());
                dismiss();
            }

            // Returning true consumes the action, so the default keyboard handling does not also
            // run.
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialog(inflater, container, LayoutIds.dialog_edit_text);

        firstField = (EditText) rootView.findViewById(ViewIds.edittext1);
        secondField = (EditText) rootView.findViewById(ViewIds.edittext2);
        Bundle args = getArguments();

        boolean center = args.getBoolean("edittextfragment.center", false);
        if (center) {
            firstField.setGravity(Gravity.CENTER);
            secondField.setGravity(Gravity.CENTER);
        } else {
            firstField.setGravity(Gravity.START);
            secondField.setGravity(Gravity.START);
        }

        // configure text type
        int text1Type = args.getInt("edittextfragment.text1_type", -1);
        // -1 marks an absent key and leaves the layout's input type in place; otherwise the stored
        // type is applied, and the second read returns that same value.
        if (-1 != text1Type) {
            firstField.setInputType(args.getInt("edittextfragment.text1_type", InputType.TYPE_CLASS_TEXT));
        }
        int text2Type = args.getInt("edittextfragment.text2_type", -1);
        if (-1 != text2Type) {
            secondField.setInputType(args.getInt("edittextfragment.text2_type", InputType.TYPE_CLASS_TEXT));
        }

        // configure hint
        String hint = args.getString("edittextfragment.hint1_str", null);
        if (null != hint) {
            firstField.setHint(hint);
        } else {
            // A hint string wins over a hint resource id; with neither, any hint from the layout
            // is cleared.
            int hintId = args.getInt("edittextfragment.hint1_id", -1);
            if (-1 != hintId) {
                firstField.setHint(hintId);
            } else {
                firstField.setHint(null);
            }
        }

        // configure text
        String text = args.getString("edittextfragment.text1");
        // Without a text argument the field keeps whatever the layout gives it.
        if (null != text) {
            firstField.setText(text);
        }

        // configure second field, if needed
        String hint2 = args.getString("edittextfragment.hint2_str");
        String text2 = args.getString("edittextfragment.text2");
        // Either a second hint or a second text is enough to show the field; unlike the first
        // hint, the second hint has no resource-id form.
        if (null != hint2 || null != text2) {
            secondFieldVisible = true;
            secondField.setVisibility(View.VISIBLE);
            firstField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        if (null != hint2) {
            secondField.setHint(hint2);
        }
        if (null != text2) {
            secondField.setText(text2);
        }

        requestFocusAndShowKeyboard(firstField);

        // set editor listeners
        firstField.setOnEditorActionListener(this);
        // Both fields get the listener even when the second stays hidden.
        secondField.setOnEditorActionListener(this);

        // A tap outside the dialog cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        findButtons();

        return rootView;
    }
}
