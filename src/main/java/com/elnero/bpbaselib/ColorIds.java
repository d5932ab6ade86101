package com.elnero.bpbaselib;

/**
 * Copies of the generated R.color ids that the code reads. design_default_color_primary comes from
 * the Material library.
 */
public abstract class ColorIds {
    public static final int color_accent = R.color.color_accent;
    public static final int deep_red = R.color.deep_red;
    public static final int design_default_color_primary = R.color.design_default_color_primary;
    public static final int dusty_blue = R.color.dusty_blue;
    public static final int grey = R.color.grey;
    public static final int link_type_click = R.color.link_type_click;
    public static final int status_bad = R.color.status_bad;
    public static final int status_excellent = R.color.status_excellent;
    public static final int status_neutral = R.color.status_neutral;
    public static final int textcolor_base = R.color.textcolor_base;
}
