package com.elnero.bpbaselib;

/**
 * Copies of the generated R.anim ids: the view animations used for activity transitions.
 */
public abstract class AnimIds {
    public static final int in_from_bottom = R.anim.in_from_bottom;
    public static final int in_from_left = R.anim.in_from_left;
    public static final int in_from_right = R.anim.in_from_right;
    public static final int out_to_left = R.anim.out_to_left;
    public static final int out_to_right = R.anim.out_to_right;
    public static final int out_to_top = R.anim.out_to_top;
}
