/*
 * An edit field for one PIN position: it moves focus to the next field as soon as it holds text,
 * or tells the host's PinCompleteListener when it is the last field. Pressing delete on an empty
 * field focuses and clears the previous field, and the field always measures square.
 */
package com.elnero.bpbaselib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PinEditText extends AppCompatEditText {

    /**
     * Resource ids read from the fwd_object and rwd_object attributes; 0 means there is no such
     * neighbour.
     */
    private int nextFieldId;
    private int previousFieldId;
    private Context hostContext;


    public PinEditText(final Context context, AttributeSet attributes)
    {
        super(context, attributes);

        // Determine id of next and previous widget (if present)
        TypedArray a = context.obtainStyledAttributes(attributes, StyleableIds.PinEditText);
        nextFieldId = a.getResourceId(StyleableIds.PinEditText_fwd_object, 0);
        previousFieldId = a.getResourceId(StyleableIds.PinEditText_rwd_object, 0);
        a.recycle();

        // hostContext is set just below, before any user edit can fire this watcher.
        super.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() != 0)
                {
                    if(nextFieldId != 0)
                    {
                        if (hostContext instanceof Activity) {
                            View nextField = ((Activity) hostContext).findViewById(nextFieldId);
                            nextField.requestFocus();
                        }
                    }
                    else
                    {
                        ((PinCompleteListener)hostContext).onPinComplete();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


        });
        hostContext = context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL )  && this.getText().length() == 0 && this.previousFieldId != 0) {
            if (hostContext instanceof Activity) {
                View previousField = ((Activity) hostContext).findViewById(this.previousFieldId);
                previousField.requestFocus();
                ((PinEditText) previousField).setText(null);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        // Height is forced to the measured width, so a field 48 pixels wide is also 48 pixels
        // tall.
        setMeasuredDimension(size,size);
    }


    public interface PinCompleteListener {
        void onPinComplete();
    }
}
