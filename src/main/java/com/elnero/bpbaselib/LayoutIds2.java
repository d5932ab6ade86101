package com.elnero.bpbaselib;

/**
 * Copies generated R.layout ids by identical name; alphabetical, resolved once at class
 * initialization.
 */
public abstract class LayoutIds2 {
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_home_screen = R.layout.activity_home_screen;
    public static final int activity_menu_ok = R.layout.activity_menu_ok;
    public static final int activity_pin_setup = R.layout.activity_pin_setup;
    public static final int activity_trip_details = R.layout.activity_trip_details;
}
