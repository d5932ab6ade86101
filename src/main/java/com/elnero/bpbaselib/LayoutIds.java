package com.elnero.bpbaselib;

/**
 * Copies of the generated R.layout ids, under the same names. Menus are in app.res.LayoutIds.
 * activity_home_screen is the layout of the drawer home screen.
 */
public abstract class LayoutIds {
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_change_email = R.layout.activity_change_email;
    public static final int activity_change_password = R.layout.activity_change_password;
    public static final int activity_display_barcode = R.layout.activity_display_barcode;
    public static final int activity_edit_credit_card = R.layout.activity_edit_credit_card;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_home_screen = R.layout.activity_home_screen;
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_new_account = R.layout.activity_new_account;
    public static final int activity_pin = R.layout.activity_pin;
    public static final int activity_pin_setup = R.layout.activity_pin_setup;
    public static final int activity_profile = R.layout.activity_profile;
    public static final int activity_scan_cards = R.layout.activity_scan_cards;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int activity_start = R.layout.activity_start;
    public static final int activity_statement = R.layout.activity_statement;
    public static final int activity_temp_code = R.layout.activity_temp_code;
    public static final int activity_trip_details = R.layout.activity_trip_details;
    public static final int activity_vehicle_details = R.layout.activity_vehicle_details;
    public static final int activity_web_view = R.layout.activity_web_view;
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int dialog_image_instruction = R.layout.dialog_image_instruction;
    public static final int dialog_message = R.layout.dialog_message;
    public static final int dialog_ok = R.layout.dialog_ok;
    public static final int dialog_reauth = R.layout.dialog_reauth;
    public static final int dialog_tos = R.layout.dialog_tos;
    public static final int dialog_yesno = R.layout.dialog_yesno;
    public static final int fragment_autoreload_setup = R.layout.fragment_autoreload_setup;
    public static final int fragment_cc_picker = R.layout.fragment_cc_picker;
    public static final int fragment_cc_picker_row = R.layout.fragment_cc_picker_row;
    public static final int fragment_cc_picker_text = R.layout.fragment_cc_picker_text;
    public static final int fragment_cc_type = R.layout.fragment_cc_type;
    public static final int fragment_edit_plate = R.layout.fragment_edit_plate;
    public static final int fragment_exp_picker = R.layout.fragment_exp_picker;
    public static final int fragment_reload_amount = R.layout.fragment_reload_amount;
    public static final int home_list_layout = R.layout.home_list_layout;
    public static final int list_empty = R.layout.list_empty;
    public static final int list_row_footer = R.layout.list_row_footer;
    public static final int list_row_messages = R.layout.list_row_messages;
    public static final int list_row_statement = R.layout.list_row_statement;
    public static final int list_row_trips = R.layout.list_row_trips;
    public static final int list_row_vehicles = R.layout.list_row_vehicles;
    public static final int list_row_wallet = R.layout.list_row_wallet;
    public static final int recycler_section_header = R.layout.recycler_section_header;
}
