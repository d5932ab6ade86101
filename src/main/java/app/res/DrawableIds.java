/*
 * Holds a fixed table of 373 public static final int fields, read through the class name, with no
 * methods and no shared mutable state. The values run in an unbroken sequence from 2131230760 to
 * 2131231132: each field is one greater than the field declared before it, so the field at
 * position k (counting from zero) holds 2131230760 plus k. Most fields get their value in the
 * declaration and are compile-time constants. Nine are left blank where declared and are assigned
 * in the static block at the end, so they receive their values only when the class is initialized.
 */
package app.res;

/**
 * No constructor is written, so the compiler adds a default one. Being abstract stops a direct new
 * DrawableIds() but not a subclass. Either way, every member is static, so callers only ever need
 * the class name, as in DrawableIds.ic_edit.
 */
public abstract class DrawableIds {

  
  /**
   * Starts the sequence at 2131230760. Because the field is final and given a literal here, it is
   * a compile-time constant, and javac copies the number into every class that reads it. If this
   * value is edited later, those readers must be recompiled, or they keep using 2131230760.
   */
  public static final int _ic_action_check = 2131230760;
  
  /**
   * The underscore-prefixed _ic_drawer_ fields, from _ic_drawer_about (2131230761) to
   * _ic_drawer_wallet (2131230776), are separate from the ic_drawer_ fields further down.
   * _ic_drawer_about holds 2131230761 while ic_drawer_about holds 2131230962, so swapping one name
   * for the other in a caller changes the number it passes.
   */
  public static final int _ic_drawer_about = 2131230761;
  
  public static final int _ic_drawer_account = 2131230762;
  
  public static final int _ic_drawer_availability = 2131230763;
  
  public static final int _ic_drawer_email = 2131230764;
  
  public static final int _ic_drawer_feedback = 2131230765;
  
  public static final int _ic_drawer_globe = 2131230766;
  
  public static final int _ic_drawer_help = 2131230767;
  
  public static final int _ic_drawer_keypad = 2131230768;
  
  public static final int _ic_drawer_lock = 2131230769;
  
  public static final int _ic_drawer_logout = 2131230770;
  
  public static final int _ic_drawer_messages = 2131230771;
  
  public static final int _ic_drawer_right = 2131230772;
  
  public static final int _ic_drawer_settings = 2131230773;
  
  public static final int _ic_drawer_trips = 2131230774;
  
  public static final int _ic_drawer_vehicles = 2131230775;
  
  public static final int _ic_drawer_wallet = 2131230776;
  
  /**
   * The abc_ run covers 79 fields, from 2131230777 here to abc_vector_test at 2131230855. This
   * field sits at position 17, and 2131230760 plus 17 gives 2131230777, the same rule every field
   * in the class follows.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230777;
  
  public static final int abc_action_bar_item_background_material = 2131230778;
  
  public static final int abc_btn_borderless_material = 2131230779;
  
  public static final int abc_btn_check_material = 2131230780;
  
  public static final int abc_btn_check_material_anim = 2131230781;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230782;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230783;
  
  public static final int abc_btn_colored_material = 2131230784;
  
  public static final int abc_btn_default_mtrl_shape = 2131230785;
  
  public static final int abc_btn_radio_material = 2131230786;
  
  public static final int abc_btn_radio_material_anim = 2131230787;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230788;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230789;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230790;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230791;
  
  public static final int abc_cab_background_internal_bg = 2131230792;
  
  public static final int abc_cab_background_top_material = 2131230793;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230794;
  
  public static final int abc_control_background_material = 2131230795;
  
  public static final int abc_dialog_material_background = 2131230796;
  
  public static final int abc_edit_text_material = 2131230797;
  
  public static final int abc_ic_ab_back_material = 2131230798;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230799;
  
  public static final int abc_ic_clear_material = 2131230800;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230801;
  
  public static final int abc_ic_go_search_api_material = 2131230802;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230803;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230804;
  
  public static final int abc_ic_menu_overflow_material = 2131230805;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230806;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230807;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230808;
  
  public static final int abc_ic_search_api_material = 2131230809;
  
  public static final int abc_ic_voice_search_api_material = 2131230810;
  
  public static final int abc_item_background_holo_dark = 2131230811;
  
  public static final int abc_item_background_holo_light = 2131230812;
  
  public static final int abc_list_divider_material = 2131230813;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230814;
  
  public static final int abc_list_focused_holo = 2131230815;
  
  public static final int abc_list_longpressed_holo = 2131230816;
  
  public static final int abc_list_pressed_holo_dark = 2131230817;
  
  public static final int abc_list_pressed_holo_light = 2131230818;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230819;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230820;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230821;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230822;
  
  public static final int abc_list_selector_holo_dark = 2131230823;
  
  public static final int abc_list_selector_holo_light = 2131230824;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230825;
  
  public static final int abc_popup_background_mtrl_mult = 2131230826;
  
  public static final int abc_ratingbar_indicator_material = 2131230827;
  
  public static final int abc_ratingbar_material = 2131230828;
  
  public static final int abc_ratingbar_small_material = 2131230829;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230830;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230831;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230832;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230833;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230834;
  
  public static final int abc_seekbar_thumb_material = 2131230835;
  
  public static final int abc_seekbar_tick_mark_material = 2131230836;
  
  public static final int abc_seekbar_track_material = 2131230837;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230838;
  
  public static final int abc_spinner_textfield_background_material = 2131230839;
  
  public static final int abc_star_black_48dp = 2131230840;
  
  public static final int abc_star_half_black_48dp = 2131230841;
  
  public static final int abc_switch_thumb_material = 2131230842;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230843;
  
  public static final int abc_tab_indicator_material = 2131230844;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230845;
  
  public static final int abc_text_cursor_material = 2131230846;
  
  public static final int abc_text_select_handle_left_mtrl = 2131230847;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131230848;
  
  public static final int abc_text_select_handle_right_mtrl = 2131230849;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230850;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230851;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230852;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230853;
  
  public static final int abc_textfield_search_material = 2131230854;
  
  public static final int abc_vector_test = 2131230855;
  
  /**
   * Takes 2131230856, directly after abc_vector_test's 2131230855. Numbering carries straight
   * across name groups with no gap, so no group keeps spare numbers between itself and the next.
   */
  public static final int above_shadow = 2131230856;
  
  public static final int avd_hide_password = 2131230857;
  
  public static final int avd_show_password = 2131230858;
  
  public static final int background_pinedit = 2131230859;
  
  public static final int elnero_bg_stippled = 2131230860;
  
  public static final int below_shadow = 2131230861;
  
  public static final int bg_stipple = 2131230862;
  
  /**
   * The eight btn_ fields run from 2131230863 to 2131230870. Each state field is followed by an
   * _animation field one number above it, for example btn_radio_off_mtrl at 2131230867 and
   * btn_radio_off_to_on_mtrl_animation at 2131230868. That pairing exists only in the names; the
   * class itself stores plain numbers.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230863;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230864;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230865;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230866;
  
  public static final int btn_radio_off_mtrl = 2131230867;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230868;
  
  public static final int btn_radio_on_mtrl = 2131230869;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230870;
  
  /**
   * The button_ group spans 15 fields, from button_deep_green at 2131230871 to button_white at
   * 2131230885. The values follow name order within the group, so button_grey (2131230875) falls
   * between the faded and medium fields.
   */
  public static final int button_deep_green = 2131230871;
  
  public static final int button_deep_purple = 2131230872;
  
  public static final int button_faded_green = 2131230873;
  
  public static final int button_faded_purple = 2131230874;
  
  public static final int button_grey = 2131230875;
  
  public static final int button_medium_green = 2131230876;
  
  public static final int button_medium_purple = 2131230877;
  
  public static final int button_selectable_blank = 2131230878;
  
  public static final int button_selectable_check = 2131230879;
  
  public static final int button_selector_link = 2131230880;
  
  public static final int button_selector_primary = 2131230881;
  
  public static final int button_selector_secondary = 2131230882;
  
  public static final int button_text_selector_secondary = 2131230883;
  
  public static final int button_type_bg = 2131230884;
  
  public static final int button_white = 2131230885;
  
  public static final int circle_primary = 2131230886;
  
  public static final int circle_secondary = 2131230887;
  
  /**
   * Nineteen common_ fields run from 2131230888 to 2131230906. The sign-in button entries come in
   * icon and text halves, each with dark, light and disabled variants. For example, the icon half
   * goes from 2131230889 to 2131230897 and the text half from 2131230898 to 2131230906.
   */
  public static final int common_full_open_on_phone = 2131230888;
  
  public static final int common_google_signin_btn_icon_dark = 2131230889;
  
  public static final int common_google_signin_btn_icon_dark_focused = 2131230890;
  
  public static final int common_google_signin_btn_icon_dark_normal = 2131230891;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230892;
  
  public static final int common_google_signin_btn_icon_disabled = 2131230893;
  
  public static final int common_google_signin_btn_icon_light = 2131230894;
  
  public static final int common_google_signin_btn_icon_light_focused = 2131230895;
  
  public static final int common_google_signin_btn_icon_light_normal = 2131230896;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230897;
  
  public static final int common_google_signin_btn_text_dark = 2131230898;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131230899;
  
  public static final int common_google_signin_btn_text_dark_normal = 2131230900;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230901;
  
  public static final int common_google_signin_btn_text_disabled = 2131230902;
  
  public static final int common_google_signin_btn_text_light = 2131230903;
  
  public static final int common_google_signin_btn_text_light_focused = 2131230904;
  
  public static final int common_google_signin_btn_text_light_normal = 2131230905;
  
  public static final int common_google_signin_btn_text_light_normal_background = 2131230906;
  
  /**
   * Five design_ fields hold 2131230907 to 2131230911. The dialog_ fields that follow continue at
   * 2131230912 without a break.
   */
  public static final int design_fab_background = 2131230907;
  
  public static final int design_ic_visibility = 2131230908;
  
  public static final int design_ic_visibility_off = 2131230909;
  
  public static final int design_password_eye = 2131230910;
  
  public static final int design_snackbar_background = 2131230911;
  
  public static final int dialog_background = 2131230912;
  
  public static final int dialog_background_full = 2131230913;
  
  public static final int dialog_button_bg = 2131230914;
  
  public static final int dialog_titlebar = 2131230915;
  
  public static final int dot_default = 2131230916;
  
  public static final int dot_selected = 2131230917;
  
  public static final int dot_tab_selector = 2131230918;
  
  /**
   * The eight drawer_ fields span 2131230919 to 2131230926 and are distinct from the ic_drawer_
   * and _ic_drawer_ fields. For example, drawer_badge is 2131230922 while ic_drawer_about is
   * 2131230962.
   */
  public static final int drawer_background = 2131230919;
  
  public static final int drawer_background_highlight = 2131230920;
  
  public static final int drawer_background_top = 2131230921;
  
  public static final int drawer_badge = 2131230922;
  
  public static final int drawer_badge_highlight = 2131230923;
  
  public static final int drawer_badge_normal = 2131230924;
  
  public static final int drawer_shadow = 2131230925;
  
  public static final int drawer_textcolor = 2131230926;
  
  public static final int googleg_disabled_color_18 = 2131230927;
  
  public static final int googleg_standard_color_18 = 2131230928;
  
  /**
   * The ic_action_ group has 23 fields, 2131230929 to 2131230951. Two of them, ic_action_light_off
   * and ic_action_light_on, take no value here and are filled in by the static block. Their
   * neighbours, ic_action_info at 2131230945 and ic_action_retry at 2131230948, leave exactly the
   * two numbers those fields receive.
   */
  public static final int ic_action_add = 2131230929;
  
  public static final int ic_action_archive = 2131230930;
  
  public static final int ic_action_autoreload = 2131230931;
  
  public static final int ic_action_back = 2131230932;
  
  public static final int ic_action_barcode = 2131230933;
  
  public static final int ic_action_card = 2131230934;
  
  public static final int ic_action_check = 2131230935;
  
  public static final int ic_action_check_disabled = 2131230936;
  
  public static final int ic_action_check_highlight = 2131230937;
  
  public static final int ic_action_check_normal = 2131230938;
  
  public static final int ic_action_creditcard = 2131230939;
  
  public static final int ic_action_delete = 2131230940;
  
  public static final int ic_action_edit = 2131230941;
  
  public static final int ic_action_expand = 2131230942;
  
  public static final int ic_action_help = 2131230943;
  
  public static final int ic_action_history = 2131230944;
  
  public static final int ic_action_info = 2131230945;
  
  /**
   * A blank final: with no initializer, the static block must assign it exactly once, and it gets
   * 2131230946. Because the value is not given in the declaration, this is not a compile-time
   * constant. It cannot appear as a switch case label or an annotation value, it is not copied
   * into reading classes, and reading it triggers initialization of this class.
   */
  public static final int ic_action_light_off;
  
  /**
   * Also a blank final, set to 2131230947 in the static block. The same limits on switch labels
   * and compile-time inlining apply as for ic_action_light_off.
   */
  public static final int ic_action_light_on;
  
  public static final int ic_action_retry = 2131230948;
  
  public static final int ic_action_shutter = 2131230949;
  
  public static final int ic_action_visibility = 2131230950;
  
  public static final int ic_action_visibility_off = 2131230951;
  
  public static final int ic_arrow_back_black_24 = 2131230952;
  
  /**
   * Six ic_call_ fields, 2131230953 to 2131230958, alternate between a plain field and its _low
   * counterpart. For example, ic_call_answer is 2131230953 and ic_call_answer_low is 2131230954.
   */
  public static final int ic_call_answer = 2131230953;
  
  public static final int ic_call_answer_low = 2131230954;
  
  public static final int ic_call_answer_video = 2131230955;
  
  public static final int ic_call_answer_video_low = 2131230956;
  
  public static final int ic_call_decline = 2131230957;
  
  public static final int ic_call_decline_low = 2131230958;
  
  public static final int ic_clear_black_24 = 2131230959;
  
  public static final int ic_clock_black_24dp = 2131230960;
  
  public static final int ic_content_add = 2131230961;
  
  /**
   * The ic_drawer_ group has 53 fields, 2131230962 to 2131231014, mostly in groups of three: a
   * base, _highlight and _normal, such as 2131230962, 2131230963 and 2131230964 for about. Some
   * names stand alone (contact, hamburger, logo, problem, share), so counting in threes from this
   * field breaks. For example, ic_drawer_email is 2131230972, not 2131230971.
   */
  public static final int ic_drawer_about = 2131230962;
  
  public static final int ic_drawer_about_highlight = 2131230963;
  
  public static final int ic_drawer_about_normal = 2131230964;
  
  public static final int ic_drawer_account = 2131230965;
  
  public static final int ic_drawer_account_highlight = 2131230966;
  
  public static final int ic_drawer_account_normal = 2131230967;
  
  public static final int ic_drawer_availability = 2131230968;
  
  public static final int ic_drawer_availability_highlight = 2131230969;
  
  public static final int ic_drawer_availability_normal = 2131230970;
  
  public static final int ic_drawer_contact = 2131230971;
  
  public static final int ic_drawer_email = 2131230972;
  
  public static final int ic_drawer_email_highlight = 2131230973;
  
  public static final int ic_drawer_email_normal = 2131230974;
  
  public static final int ic_drawer_feedback = 2131230975;
  
  public static final int ic_drawer_feedback_highlight = 2131230976;
  
  public static final int ic_drawer_feedback_normal = 2131230977;
  
  public static final int ic_drawer_globe = 2131230978;
  
  public static final int ic_drawer_globe_highlight = 2131230979;
  
  public static final int ic_drawer_globe_normal = 2131230980;
  
  public static final int ic_drawer_hamburger = 2131230981;
  
  public static final int ic_drawer_help = 2131230982;
  
  public static final int ic_drawer_help_highlight = 2131230983;
  
  public static final int ic_drawer_help_normal = 2131230984;
  
  public static final int ic_drawer_keypad = 2131230985;
  
  public static final int ic_drawer_keypad_highlight = 2131230986;
  
  public static final int ic_drawer_keypad_normal = 2131230987;
  
  public static final int ic_drawer_lock = 2131230988;
  
  public static final int ic_drawer_lock_highlight = 2131230989;
  
  public static final int ic_drawer_lock_normal = 2131230990;
  
  public static final int ic_drawer_logo = 2131230991;
  
  public static final int ic_drawer_logout = 2131230992;
  
  public static final int ic_drawer_logout_highlight = 2131230993;
  
  public static final int ic_drawer_logout_normal = 2131230994;
  
  public static final int ic_drawer_messages = 2131230995;
  
  public static final int ic_drawer_messages_highlight = 2131230996;
  
  public static final int ic_drawer_messages_normal = 2131230997;
  
  /**
   * A blank final assigned 2131230998 in the static block. That fills the gap between
   * ic_drawer_messages_normal at 2131230997 and ic_drawer_right at 2131230999. Like the other
   * blank finals, it cannot serve as a constant expression in a switch label.
   */
  public static final int ic_drawer_problem;
  
  public static final int ic_drawer_right = 2131230999;
  
  public static final int ic_drawer_right_highlight = 2131231000;
  
  public static final int ic_drawer_right_normal = 2131231001;
  
  public static final int ic_drawer_settings = 2131231002;
  
  public static final int ic_drawer_settings_highlight = 2131231003;
  
  public static final int ic_drawer_settings_normal = 2131231004;
  
  public static final int ic_drawer_share = 2131231005;
  
  public static final int ic_drawer_trips = 2131231006;
  
  public static final int ic_drawer_trips_highlight = 2131231007;
  
  public static final int ic_drawer_trips_normal = 2131231008;
  
  public static final int ic_drawer_vehicles = 2131231009;
  
  public static final int ic_drawer_vehicles_highlight = 2131231010;
  
  public static final int ic_drawer_vehicles_normal = 2131231011;
  
  public static final int ic_drawer_wallet = 2131231012;
  
  public static final int ic_drawer_wallet_highlight = 2131231013;
  
  public static final int ic_drawer_wallet_normal = 2131231014;
  
  public static final int ic_edit = 2131231015;
  
  public static final int ic_keyboard_black_24dp = 2131231016;
  
  public static final int ic_launcher_background = 2131231017;
  
  public static final int ic_launcher_foreground = 2131231018;
  
  /**
   * Seven ic_m3_ and ic_mtrl_ fields run from 2131231019 to 2131231025. These are separate from
   * the m3_ and mtrl_ groups further down, even where the rest of the name matches.
   */
  public static final int ic_m3_chip_check = 2131231019;
  
  public static final int ic_m3_chip_checked_circle = 2131231020;
  
  public static final int ic_m3_chip_close = 2131231021;
  
  public static final int ic_mtrl_checked_circle = 2131231022;
  
  public static final int ic_mtrl_chip_checked_black = 2131231023;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231024;
  
  public static final int ic_mtrl_chip_close_circle = 2131231025;
  
  public static final int ic_notification = 2131231026;
  
  public static final int ic_retake = 2131231027;
  
  public static final int ic_search_black_24 = 2131231028;
  
  /**
   * The four ic_type_ fields hold 2131231029 to 2131231032, one number apart in name order: auto,
   * large, motorcycle, trailer.
   */
  public static final int ic_type_auto = 2131231029;
  
  public static final int ic_type_large = 2131231030;
  
  public static final int ic_type_motorcycle = 2131231031;
  
  public static final int ic_type_trailer = 2131231032;
  
  public static final int ic_wallet_delete = 2131231033;
  
  public static final int indeterminate_static = 2131231034;
  
  public static final int link_background = 2131231035;
  
  public static final int list_row_background = 2131231036;
  
  /**
   * Eight logo_ fields span 2131231037 to 2131231044. As elsewhere, each value is fixed by the
   * field's position, so this one is 2131230760 plus 277.
   */
  public static final int logo_amex = 2131231037;
  
  public static final int logo_discover = 2131231038;
  
  public static final int logo_dollar = 2131231039;
  
  public static final int logo_full = 2131231040;
  
  public static final int logo_generic = 2131231041;
  
  public static final int logo_mastercard = 2131231042;
  
  public static final int logo_paypal = 2131231043;
  
  public static final int logo_visa = 2131231044;
  
  /**
   * Eleven m3_ fields run from 2131231045 to 2131231055. Both m3_avd_hide_password (2131231045)
   * and the earlier avd_hide_password (2131230857) exist as separate fields with different
   * numbers.
   */
  public static final int m3_avd_hide_password = 2131231045;
  
  public static final int m3_avd_show_password = 2131231046;
  
  public static final int m3_bottom_sheet_drag_handle = 2131231047;
  
  public static final int m3_password_eye = 2131231048;
  
  public static final int m3_popupmenu_background_overlay = 2131231049;
  
  public static final int m3_radiobutton_ripple = 2131231050;
  
  public static final int m3_selection_control_ripple = 2131231051;
  
  public static final int m3_tabs_background = 2131231052;
  
  public static final int m3_tabs_line_indicator = 2131231053;
  
  public static final int m3_tabs_rounded_line_indicator = 2131231054;
  
  public static final int m3_tabs_transparent_background = 2131231055;
  
  /**
   * Ten material_ fields hold 2131231056 to 2131231065. mtrl_bottomsheet_drag_handle then
   * continues at 2131231066.
   */
  public static final int material_cursor_drawable = 2131231056;
  
  public static final int material_ic_calendar_black_24dp = 2131231057;
  
  public static final int material_ic_clear_black_24dp = 2131231058;
  
  public static final int material_ic_edit_black_24dp = 2131231059;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231060;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231061;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231062;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231063;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231064;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231065;
  
  /**
   * The mtrl_ group spans 37 fields, 2131231066 to 2131231102. This includes the ten checkbox
   * fields from 2131231067 to 2131231076 and the switch thumb and track fields.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131231066;
  
  public static final int mtrl_checkbox_button = 2131231067;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 2131231068;
  
  public static final int mtrl_checkbox_button_icon = 2131231069;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231070;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231071;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231072;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231073;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231074;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231075;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 2131231076;
  
  public static final int mtrl_dialog_background = 2131231077;
  
  public static final int mtrl_dropdown_arrow = 2131231078;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231079;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231080;
  
  public static final int mtrl_ic_cancel = 2131231081;
  
  public static final int mtrl_ic_check_mark = 2131231082;
  
  public static final int mtrl_ic_checkbox_checked = 2131231083;
  
  public static final int mtrl_ic_checkbox_unchecked = 2131231084;
  
  public static final int mtrl_ic_error = 2131231085;
  
  public static final int mtrl_ic_indeterminate = 2131231086;
  
  public static final int mtrl_navigation_bar_item_background = 2131231087;
  
  public static final int mtrl_popupmenu_background = 2131231088;
  
  public static final int mtrl_popupmenu_background_overlay = 2131231089;
  
  /**
   * The ten mtrl_switch_thumb fields run from 2131231090 to 2131231099, and the two
   * mtrl_switch_track fields follow at 2131231100 and 2131231101.
   */
  public static final int mtrl_switch_thumb = 2131231090;
  
  public static final int mtrl_switch_thumb_checked = 2131231091;
  
  public static final int mtrl_switch_thumb_checked_pressed = 2131231092;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 2131231093;
  
  public static final int mtrl_switch_thumb_pressed = 2131231094;
  
  public static final int mtrl_switch_thumb_pressed_checked = 2131231095;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231096;
  
  public static final int mtrl_switch_thumb_unchecked = 2131231097;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 2131231098;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231099;
  
  public static final int mtrl_switch_track = 2131231100;
  
  public static final int mtrl_switch_track_decoration = 2131231101;
  
  public static final int mtrl_tabs_default_indicator = 2131231102;
  
  public static final int navigation_empty_icon = 2131231103;
  
  /**
   * Twelve notification_ fields span 2131231104 to 2131231115. notify_panel_notification_icon_bg
   * follows at 2131231116, because it sorts after them by name.
   */
  public static final int notification_action_background = 2131231104;
  
  public static final int notification_bg = 2131231105;
  
  public static final int notification_bg_low = 2131231106;
  
  public static final int notification_bg_low_normal = 2131231107;
  
  public static final int notification_bg_low_pressed = 2131231108;
  
  public static final int notification_bg_normal = 2131231109;
  
  public static final int notification_bg_normal_pressed = 2131231110;
  
  public static final int notification_icon_background = 2131231111;
  
  public static final int notification_oversize_large_icon_bg = 2131231112;
  
  public static final int notification_template_icon_bg = 2131231113;
  
  public static final int notification_template_icon_low_bg = 2131231114;
  
  public static final int notification_tile_bg = 2131231115;
  
  public static final int notify_panel_notification_icon_bg = 2131231116;
  
  /**
   * Holds 2131231117, the last inline value before four blank finals. Those take 2131231118 to
   * 2131231121 from the static block below.
   */
  public static final int progressbar = 2131231117;
  
  /**
   * This field and the next three reload_ fields are blank finals. The static block gives them
   * 2131231118, 2131231119, 2131231120 and 2131231121 in their declared order, so none of them is
   * a compile-time constant.
   */
  public static final int reload_799366401513_back;
  
  public static final int reload_799366401513_front;
  
  public static final int reload_852095007101_back;
  
  public static final int reload_852095007101_front;
  
  public static final int round_button = 2131231122;
  
  public static final int rounded_background = 2131231123;
  
  /**
   * A blank final set to 2131231124 in the static block. That slots it between rounded_background
   * at 2131231123 and sample_vehicle at 2131231125.
   */
  public static final int sample_reload_card;
  
  public static final int sample_vehicle = 2131231125;
  
  public static final int settings_textcolor = 2131231126;
  
  /**
   * A blank final set to 2131231127 in the static block, between settings_textcolor at 2131231126
   * and test_level_drawable at 2131231128.
   */
  public static final int srta_transition;
  
  public static final int test_level_drawable = 2131231128;
  
  public static final int thin_rounded = 2131231129;
  
  public static final int tooltip_frame_dark = 2131231130;
  
  public static final int tooltip_frame_light = 2131231131;
  
  /**
   * Ends the table at 2131231132, which is 372 above the first value, 2131230760. That leaves
   * 16252515 below Integer.MAX_VALUE, so every value fits in an int and stays positive. Nothing in
   * the class checks for duplicates or for the one-step pattern; a repeated number would still
   * compile.
   */
  public static final int vehicledetails_text = 2131231132;

  static {
    // The static block runs once, when the class is initialized. Reading a compile-time constant
    // field does not trigger initialization, but reading one of the nine blank finals does. Each
    // of the nine must be assigned exactly once here: dropping or repeating an assignment is a
    // compile error.
    ic_action_light_off = 2131230946;
    // Gives ic_action_light_on 2131230947, one above ic_action_light_off. This keeps the pair in
    // name order inside the sequence.
    ic_action_light_on = 2131230947;
    // Gives ic_drawer_problem 2131230998, the only number left free between the ic_drawer_messages
    // and ic_drawer_right fields.
    ic_drawer_problem = 2131230998;
    // These four assignments hand the reload_ fields 2131231118 through 2131231121 in the same
    // order they are declared. Reordering the statements would not change which value each field
    // receives.
    reload_799366401513_back = 2131231118;
    reload_799366401513_front = 2131231119;
    reload_852095007101_back = 2131231120;
    reload_852095007101_front = 2131231121;
    // Gives sample_reload_card 2131231124, matching its position between rounded_background and
    // sample_vehicle.
    sample_reload_card = 2131231124;
    // Gives srta_transition 2131231127, the last of the nine. After this block, all 373 fields
    // hold distinct values forming one unbroken run from 2131230760 to 2131231132.
    srta_transition = 2131231127;
  }
}
