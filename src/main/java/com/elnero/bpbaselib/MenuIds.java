package com.elnero.bpbaselib;

/**
 * Copies generated R.menu ids by identical name; alphabetical, resolved once at class
 * initialization.
 */
public abstract class MenuIds {
    public static final int activity_feedback = R.menu.activity_feedback;
    public static final int activity_home_screen = R.menu.activity_home_screen;
    public static final int activity_menu_ok = R.menu.activity_menu_ok;
    public static final int activity_pin_setup = R.menu.activity_pin_setup;
    public static final int activity_trip_details = R.menu.activity_trip_details;
}
