package com.elnero.bpbaselib;

/**
 * Copies of the generated R.styleable entries: each attribute array and the indexes of its
 * attributes, for obtainStyledAttributes in EditTextPassword and PinEditText.
 */
public abstract class StyleableIds {
    public static final int[] EditTextPassword = R.styleable.EditTextPassword;
    public static final int EditTextPassword_attachedId = R.styleable.EditTextPassword_attachedId;
    public static final int EditTextPassword_showControl = R.styleable.EditTextPassword_showControl;
    public static final int[] PinEditText = R.styleable.PinEditText;
    public static final int PinEditText_fwd_object = R.styleable.PinEditText_fwd_object;
    public static final int PinEditText_rwd_object = R.styleable.PinEditText_rwd_object;
}
