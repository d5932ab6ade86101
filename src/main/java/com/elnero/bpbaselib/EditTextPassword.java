/*
 * An edit text for passwords with an eye icon at its end that toggles between masked text and
 * plain single-line text. The icon is chosen and sized on each measure pass from the current
 * visibility state. Releasing a touch on the icon strip flips that state and swaps the
 * transformation. It also mirrors the new state onto an optional partner field, found by id in the
 * hosting activity.
 */
package com.elnero.bpbaselib;

import app.res.DrawableIds;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class EditTextPassword extends AppCompatEditText {

    private boolean showPassword = false;
    private boolean showControl = true;
    /**
     * Read from the layout attribute; View.NO_ID means no partner field is kept in step.
     */
    private int attachedViewId = View.NO_ID;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EditTextPassword);
        attachedViewId = a.getResourceId(StyleableIds.EditTextPassword_attachedId, View.NO_ID);
        showControl = a.getBoolean(StyleableIds.EditTextPassword_showControl, true);
        a.recycle();
    }

    /**
     * This constructor reads no styled attributes, so the control stays on and no partner is
     * attached.
     */
    public EditTextPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Used only to follow a partner field; it changes the transformation but not the icon, which
     * the partner picks up on its next measure pass.
     */
    private void setShowPassword(boolean state) {
        showPassword = state;
        if (!state) setTransformationMethod(new PasswordTransformationMethod());
        else setTransformationMethod(new SingleLineTransformationMethod());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!showControl) return;
        int padding = getPaddingTop();

        Drawable drawable;
        if (!showPassword) {
            drawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_visibility);
        }
        else {
            drawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_visibility_off);
        }
        // The icon is square, with a side equal to text size plus top padding; for example 16px
        // text with 8px padding gives 24x24. MULTIPLY tints it with the current text color.
        drawable.setBounds(0, 0, (int) getTextSize() + padding, (int) getTextSize() + padding);
        drawable.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.MULTIPLY);
        setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showControl) {
            return super.onTouchEvent(event);
        }

        // Index 2 is the end drawable set in onMeasure; any touch within its width from the right
        // edge is consumed, and only the release toggles.
        if (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPassword = !showPassword;
                // setTransformationMethod sets the text again, which can move the cursor, so the
                // selection is saved here and restored below.
                int start = getSelectionStart();
                int end = getSelectionEnd();

                Drawable drawable;
                if (!showPassword) {
                    drawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_visibility);
                    setTransformationMethod(new PasswordTransformationMethod());
                }
                else {
                    drawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_visibility_off);
                    setTransformationMethod(new SingleLineTransformationMethod());
                }

                if (attachedViewId != View.NO_ID) {
                    // The context must be an Activity and the id must resolve to another
                    // EditTextPassword in it.
                    EditTextPassword other = ((Activity) getContext()).findViewById(attachedViewId);
                    other.setShowPassword(showPassword);
                }

                performClick();

                setSelection(start, end);

                int padding = getPaddingTop();
                drawable.setBounds(0, 0, (int) getTextSize() + padding, (int) getTextSize() + padding);
                drawable.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.MULTIPLY);
                setCompoundDrawables(null, null, drawable, null);

            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever the listeners return.
        super.performClick();
        return true;
    }

    public void setShowControl(boolean doShow) {
        showControl = doShow;
    }
}
