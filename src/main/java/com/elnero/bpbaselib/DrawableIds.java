/*
 * Exposes drawable resource ids as public static final int fields, each copying the generated
 * R.drawable entry of the identical name, so callers can write DrawableIds.x in place of
 * R.drawable.x. There are no methods and no mutable state. Java runs the 364 field initializers in
 * the order written when the class is first initialized, reading each R.drawable field once. After
 * that every field holds a fixed int that callers pass to any API taking a drawable resource id.
 */
package com.elnero.bpbaselib;

/**
 * Declared abstract with no constructor written, so new DrawableIds() does not compile while
 * static access works as usual; a subclass is still allowed and can read every field by its simple
 * name. A new drawable resource gets no field here on its own: a line of the same form has to be
 * added. Removing or renaming a resource makes the matching line fail to compile, which turns
 * every stale name into a build error rather than a runtime miss.
 */
public abstract class DrawableIds {
    /**
     * The 17 names with a leading underscore come first because '_' (code 95) sorts before 'a'
     * (code 97). Every one of them has a twin without the underscore further down, and each twin
     * also has _highlight and _normal variants. For example, _ic_action_check pairs with
     * ic_action_check, ic_action_check_highlight and ic_action_check_normal, plus an extra
     * ic_action_check_disabled.
     */
    public static final int _ic_action_check = R.drawable._ic_action_check;
    /**
     * The sixteen _ic_drawer_ names run from about to wallet in the same order as their ic_drawer_
     * twins below. Editing one list without the other leaves a name with no twin, and nothing in
     * this class checks that they stay matched.
     */
    public static final int _ic_drawer_about = R.drawable._ic_drawer_about;
    public static final int _ic_drawer_account = R.drawable._ic_drawer_account;
    public static final int _ic_drawer_availability = R.drawable._ic_drawer_availability;
    public static final int _ic_drawer_email = R.drawable._ic_drawer_email;
    public static final int _ic_drawer_feedback = R.drawable._ic_drawer_feedback;
    public static final int _ic_drawer_globe = R.drawable._ic_drawer_globe;
    public static final int _ic_drawer_help = R.drawable._ic_drawer_help;
    public static final int _ic_drawer_keypad = R.drawable._ic_drawer_keypad;
    public static final int _ic_drawer_lock = R.drawable._ic_drawer_lock;
    public static final int _ic_drawer_logout = R.drawable._ic_drawer_logout;
    public static final int _ic_drawer_messages = R.drawable._ic_drawer_messages;
    public static final int _ic_drawer_right = R.drawable._ic_drawer_right;
    public static final int _ic_drawer_settings = R.drawable._ic_drawer_settings;
    public static final int _ic_drawer_trips = R.drawable._ic_drawer_trips;
    public static final int _ic_drawer_vehicles = R.drawable._ic_drawer_vehicles;
    public static final int _ic_drawer_wallet = R.drawable._ic_drawer_wallet;
    /**
     * The abc_ run starts here and ends at abc_vector_test. The prefix and the long suffixes such
     * as _mtrl_alpha or _material are part of each resource name and are copied unchanged, so
     * field and R.drawable entry keep the same spelling. Resource ids are generated at build time
     * and can differ between builds, so anything that outlives the process should store a resource
     * name, not one of these ints.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
    public static final int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;
    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
    /**
     * The _000 and _015 endings here, like _00001 and _00012 on the switch entries below, are
     * literal parts of the names, not indexes. This class promises no numeric ordering between the
     * values, so adding to one id to reach another has no support here.
     */
    public static final int abc_btn_check_material_anim = R.drawable.abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim = R.drawable.abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
    public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
    public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = R.drawable.abc_control_background_material;
    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;
    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;
    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;
    public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;
    public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;
    /**
     * Entries ending in _dark and _light come in pairs, each with its own id. Choosing one by
     * theme is left to the caller, since this class holds no selection logic.
     */
    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
    public static final int abc_list_divider_material = R.drawable.abc_list_divider_material;
    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
    public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
    public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
    public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
    public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
    public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;
    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;
    /**
     * The scrubber entries copy their _000 and _005 endings the same way as the button frames
     * above. Each is a separate id, with no range implied between them.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
    public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;
    public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;
    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp = R.drawable.abc_star_black_48dp;
    public static final int abc_star_half_black_48dp = R.drawable.abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl = R.drawable.abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl = R.drawable.abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl = R.drawable.abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
    public static final int abc_vector_test = R.drawable.abc_vector_test;
    public static final int above_shadow = R.drawable.above_shadow;
    /**
     * The hide and show password entries form a pair. Later the m3_avd_ pair and
     * design_ic_visibility with design_ic_visibility_off repeat the same two-state split, each
     * state with its own field.
     */
    public static final int avd_hide_password = R.drawable.avd_hide_password;
    public static final int avd_show_password = R.drawable.avd_show_password;
    /**
     * Plain names start here. Within this part of the list, neighbouring fields share a prefix but
     * not necessarily a resource type.
     */
    public static final int background_pinedit = R.drawable.background_pinedit;
    public static final int elnero_bg_stippled = R.drawable.elnero_bg_stippled;
    public static final int below_shadow = R.drawable.below_shadow;
    public static final int bg_stipple = R.drawable.bg_stipple;
    /**
     * Checked, unchecked and the two transitions between them each get their own id. The radio
     * entries that follow use the same four-way split of off, on, off_to_on and on_to_off, so a
     * caller that changes state must pick the matching transition id itself.
     */
    public static final int btn_checkbox_checked_mtrl = R.drawable.btn_checkbox_checked_mtrl;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;
    public static final int btn_checkbox_unchecked_mtrl = R.drawable.btn_checkbox_unchecked_mtrl;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;
    public static final int btn_radio_off_mtrl = R.drawable.btn_radio_off_mtrl;
    public static final int btn_radio_off_to_on_mtrl_animation = R.drawable.btn_radio_off_to_on_mtrl_animation;
    public static final int btn_radio_on_mtrl = R.drawable.btn_radio_on_mtrl;
    public static final int btn_radio_on_to_off_mtrl_animation = R.drawable.btn_radio_on_to_off_mtrl_animation;
    /**
     * Green and purple each come in deep, medium and faded forms (six ids), alongside single grey
     * and white entries. Each is a separate resource, so adding a new shade means adding both the
     * resource and a line here.
     */
    public static final int button_deep_green = R.drawable.button_deep_green;
    public static final int button_deep_purple = R.drawable.button_deep_purple;
    public static final int button_faded_green = R.drawable.button_faded_green;
    public static final int button_faded_purple = R.drawable.button_faded_purple;
    public static final int button_grey = R.drawable.button_grey;
    public static final int button_medium_green = R.drawable.button_medium_green;
    public static final int button_medium_purple = R.drawable.button_medium_purple;
    /**
     * Two selectable forms (blank, check) and four selector forms (link, primary, secondary, and
     * the text selector for secondary) follow. Each is a plain int, so callers cannot tell a
     * selector resource from a flat one through this class.
     */
    public static final int button_selectable_blank = R.drawable.button_selectable_blank;
    public static final int button_selectable_check = R.drawable.button_selectable_check;
    public static final int button_selector_link = R.drawable.button_selector_link;
    public static final int button_selector_primary = R.drawable.button_selector_primary;
    public static final int button_selector_secondary = R.drawable.button_selector_secondary;
    public static final int button_text_selector_secondary = R.drawable.button_text_selector_secondary;
    public static final int button_type_bg = R.drawable.button_type_bg;
    public static final int button_white = R.drawable.button_white;
    /**
     * The primary and secondary circles mirror the primary and secondary button selectors above by
     * name only; the code here ties no value of one to the other.
     */
    public static final int circle_primary = R.drawable.circle_primary;
    public static final int circle_secondary = R.drawable.circle_secondary;
    /**
     * The 19 common_ entries split as one full_open_on_phone entry plus icon and text groups of
     * nine each. Each group covers dark and light, each with _focused, _normal and
     * _normal_background forms, and adds one shared _disabled form: 2 × 4 + 1 = 9 per group.
     */
    public static final int common_full_open_on_phone = R.drawable.common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark = R.drawable.common_google_signin_btn_icon_dark;
    public static final int common_google_signin_btn_icon_dark_focused = R.drawable.common_google_signin_btn_icon_dark_focused;
    public static final int common_google_signin_btn_icon_dark_normal = R.drawable.common_google_signin_btn_icon_dark_normal;
    public static final int common_google_signin_btn_icon_dark_normal_background = R.drawable.common_google_signin_btn_icon_dark_normal_background;
    public static final int common_google_signin_btn_icon_disabled = R.drawable.common_google_signin_btn_icon_disabled;
    public static final int common_google_signin_btn_icon_light = R.drawable.common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = R.drawable.common_google_signin_btn_icon_light_focused;
    public static final int common_google_signin_btn_icon_light_normal = R.drawable.common_google_signin_btn_icon_light_normal;
    public static final int common_google_signin_btn_icon_light_normal_background = R.drawable.common_google_signin_btn_icon_light_normal_background;
    public static final int common_google_signin_btn_text_dark = R.drawable.common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = R.drawable.common_google_signin_btn_text_dark_focused;
    public static final int common_google_signin_btn_text_dark_normal = R.drawable.common_google_signin_btn_text_dark_normal;
    public static final int common_google_signin_btn_text_dark_normal_background = R.drawable.common_google_signin_btn_text_dark_normal_background;
    public static final int common_google_signin_btn_text_disabled = R.drawable.common_google_signin_btn_text_disabled;
    public static final int common_google_signin_btn_text_light = R.drawable.common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = R.drawable.common_google_signin_btn_text_light_focused;
    public static final int common_google_signin_btn_text_light_normal = R.drawable.common_google_signin_btn_text_light_normal;
    public static final int common_google_signin_btn_text_light_normal_background = R.drawable.common_google_signin_btn_text_light_normal_background;
    /**
     * The design_ entries copy their names unchanged. design_password_eye sits beside the two
     * visibility ids as a third, separate id.
     */
    public static final int design_fab_background = R.drawable.design_fab_background;
    public static final int design_ic_visibility = R.drawable.design_ic_visibility;
    public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;
    public static final int design_password_eye = R.drawable.design_password_eye;
    public static final int design_snackbar_background = R.drawable.design_snackbar_background;
    /**
     * The four dialog ids (background, background_full, button_bg, titlebar) are independent.
     * Swapping one for another only changes which resource id a caller receives.
     */
    public static final int dialog_background = R.drawable.dialog_background;
    public static final int dialog_background_full = R.drawable.dialog_background_full;
    public static final int dialog_button_bg = R.drawable.dialog_button_bg;
    public static final int dialog_titlebar = R.drawable.dialog_titlebar;
    /**
     * dot_default and dot_selected are two states, and dot_tab_selector is a third id. Whether
     * that selector refers to the first two is decided by the resource itself, not by this class.
     */
    public static final int dot_default = R.drawable.dot_default;
    public static final int dot_selected = R.drawable.dot_selected;
    public static final int dot_tab_selector = R.drawable.dot_tab_selector;
    /**
     * The drawer backgrounds and badges repeat the base, _highlight and _normal naming used by the
     * ic_drawer_ icons. drawer_badge has both variants, while drawer_background has only
     * _highlight and _top beside it.
     */
    public static final int drawer_background = R.drawable.drawer_background;
    public static final int drawer_background_highlight = R.drawable.drawer_background_highlight;
    public static final int drawer_background_top = R.drawable.drawer_background_top;
    public static final int drawer_badge = R.drawable.drawer_badge;
    public static final int drawer_badge_highlight = R.drawable.drawer_badge_highlight;
    public static final int drawer_badge_normal = R.drawable.drawer_badge_normal;
    public static final int drawer_shadow = R.drawable.drawer_shadow;
    public static final int drawer_textcolor = R.drawable.drawer_textcolor;
    /**
     * The _18 ending is part of both googleg_ names, like the _24 and _24dp endings on other
     * icons. These endings are copied as text and carry no number this code reads.
     */
    public static final int googleg_disabled_color_18 = R.drawable.googleg_disabled_color_18;
    public static final int googleg_standard_color_18 = R.drawable.googleg_standard_color_18;
    /**
     * The ic_action_ run covers 22 names, in alphabetical order from add to visibility_off.
     */
    public static final int ic_action_add = R.drawable.ic_action_add;
    public static final int ic_action_archive = R.drawable.ic_action_archive;
    public static final int ic_action_autoreload = R.drawable.ic_action_autoreload;
    public static final int ic_action_back = R.drawable.ic_action_back;
    public static final int ic_action_barcode = R.drawable.ic_action_barcode;
    public static final int ic_action_card = R.drawable.ic_action_card;
    /**
     * ic_action_check has four forms here: base, _disabled, _highlight and _normal. It is the only
     * action icon with a _disabled variant, and its underscore twin sits at the top of the list.
     */
    public static final int ic_action_check = R.drawable.ic_action_check;
    public static final int ic_action_check_disabled = R.drawable.ic_action_check_disabled;
    public static final int ic_action_check_highlight = R.drawable.ic_action_check_highlight;
    public static final int ic_action_check_normal = R.drawable.ic_action_check_normal;
    public static final int ic_action_creditcard = R.drawable.ic_action_creditcard;
    public static final int ic_action_delete = R.drawable.ic_action_delete;
    public static final int ic_action_edit = R.drawable.ic_action_edit;
    public static final int ic_action_expand = R.drawable.ic_action_expand;
    public static final int ic_action_help = R.drawable.ic_action_help;
    public static final int ic_action_history = R.drawable.ic_action_history;
    /**
     * light_off and light_on, like visibility and visibility_off below, are two-state pairs. The
     * caller picks the id for the state it shows, since nothing here maps a boolean to a field.
     */
    public static final int ic_action_light_off = R.drawable.ic_action_light_off;
    public static final int ic_action_light_on = R.drawable.ic_action_light_on;
    public static final int ic_action_retry = R.drawable.ic_action_retry;
    public static final int ic_action_shutter = R.drawable.ic_action_shutter;
    public static final int ic_action_visibility = R.drawable.ic_action_visibility;
    public static final int ic_action_visibility_off = R.drawable.ic_action_visibility_off;
    public static final int ic_arrow_back_black_24 = R.drawable.ic_arrow_back_black_24;
    /**
     * The six call entries are answer, answer_video and decline, each in a plain and a _low form:
     * 3 × 2 = 6 ids.
     */
    public static final int ic_call_answer = R.drawable.ic_call_answer;
    public static final int ic_call_answer_low = R.drawable.ic_call_answer_low;
    public static final int ic_call_answer_video = R.drawable.ic_call_answer_video;
    public static final int ic_call_answer_video_low = R.drawable.ic_call_answer_video_low;
    public static final int ic_call_decline = R.drawable.ic_call_decline;
    public static final int ic_call_decline_low = R.drawable.ic_call_decline_low;
    public static final int ic_clear_black_24 = R.drawable.ic_clear_black_24;
    public static final int ic_clock_black_24dp = R.drawable.ic_clock_black_24dp;
    public static final int ic_content_add = R.drawable.ic_content_add;
    /**
     * The ic_drawer_ run holds 53 entries. Sixteen names appear as base, _highlight and _normal
     * triples (48 ids), and five names appear only as a base: contact, hamburger, logo, problem
     * and share. Only the sixteen triple names have underscore twins at the top.
     */
    public static final int ic_drawer_about = R.drawable.ic_drawer_about;
    public static final int ic_drawer_about_highlight = R.drawable.ic_drawer_about_highlight;
    public static final int ic_drawer_about_normal = R.drawable.ic_drawer_about_normal;
    public static final int ic_drawer_account = R.drawable.ic_drawer_account;
    public static final int ic_drawer_account_highlight = R.drawable.ic_drawer_account_highlight;
    public static final int ic_drawer_account_normal = R.drawable.ic_drawer_account_normal;
    public static final int ic_drawer_availability = R.drawable.ic_drawer_availability;
    public static final int ic_drawer_availability_highlight = R.drawable.ic_drawer_availability_highlight;
    public static final int ic_drawer_availability_normal = R.drawable.ic_drawer_availability_normal;
    public static final int ic_drawer_contact = R.drawable.ic_drawer_contact;
    public static final int ic_drawer_email = R.drawable.ic_drawer_email;
    public static final int ic_drawer_email_highlight = R.drawable.ic_drawer_email_highlight;
    public static final int ic_drawer_email_normal = R.drawable.ic_drawer_email_normal;
    public static final int ic_drawer_feedback = R.drawable.ic_drawer_feedback;
    public static final int ic_drawer_feedback_highlight = R.drawable.ic_drawer_feedback_highlight;
    public static final int ic_drawer_feedback_normal = R.drawable.ic_drawer_feedback_normal;
    public static final int ic_drawer_globe = R.drawable.ic_drawer_globe;
    public static final int ic_drawer_globe_highlight = R.drawable.ic_drawer_globe_highlight;
    public static final int ic_drawer_globe_normal = R.drawable.ic_drawer_globe_normal;
    /**
     * ic_drawer_hamburger has no _highlight or _normal variant and no underscore twin. Code that
     * builds a variant by suffix for it would have no matching field to read.
     */
    public static final int ic_drawer_hamburger = R.drawable.ic_drawer_hamburger;
    public static final int ic_drawer_help = R.drawable.ic_drawer_help;
    public static final int ic_drawer_help_highlight = R.drawable.ic_drawer_help_highlight;
    public static final int ic_drawer_help_normal = R.drawable.ic_drawer_help_normal;
    public static final int ic_drawer_keypad = R.drawable.ic_drawer_keypad;
    public static final int ic_drawer_keypad_highlight = R.drawable.ic_drawer_keypad_highlight;
    public static final int ic_drawer_keypad_normal = R.drawable.ic_drawer_keypad_normal;
    public static final int ic_drawer_lock = R.drawable.ic_drawer_lock;
    public static final int ic_drawer_lock_highlight = R.drawable.ic_drawer_lock_highlight;
    public static final int ic_drawer_lock_normal = R.drawable.ic_drawer_lock_normal;
    /**
     * ic_drawer_logo is another base-only entry. It falls between lock and logout only because of
     * alphabetical order.
     */
    public static final int ic_drawer_logo = R.drawable.ic_drawer_logo;
    public static final int ic_drawer_logout = R.drawable.ic_drawer_logout;
    public static final int ic_drawer_logout_highlight = R.drawable.ic_drawer_logout_highlight;
    public static final int ic_drawer_logout_normal = R.drawable.ic_drawer_logout_normal;
    public static final int ic_drawer_messages = R.drawable.ic_drawer_messages;
    public static final int ic_drawer_messages_highlight = R.drawable.ic_drawer_messages_highlight;
    public static final int ic_drawer_messages_normal = R.drawable.ic_drawer_messages_normal;
    public static final int ic_drawer_problem = R.drawable.ic_drawer_problem;
    public static final int ic_drawer_right = R.drawable.ic_drawer_right;
    public static final int ic_drawer_right_highlight = R.drawable.ic_drawer_right_highlight;
    public static final int ic_drawer_right_normal = R.drawable.ic_drawer_right_normal;
    public static final int ic_drawer_settings = R.drawable.ic_drawer_settings;
    public static final int ic_drawer_settings_highlight = R.drawable.ic_drawer_settings_highlight;
    public static final int ic_drawer_settings_normal = R.drawable.ic_drawer_settings_normal;
    public static final int ic_drawer_share = R.drawable.ic_drawer_share;
    public static final int ic_drawer_trips = R.drawable.ic_drawer_trips;
    public static final int ic_drawer_trips_highlight = R.drawable.ic_drawer_trips_highlight;
    public static final int ic_drawer_trips_normal = R.drawable.ic_drawer_trips_normal;
    public static final int ic_drawer_vehicles = R.drawable.ic_drawer_vehicles;
    public static final int ic_drawer_vehicles_highlight = R.drawable.ic_drawer_vehicles_highlight;
    public static final int ic_drawer_vehicles_normal = R.drawable.ic_drawer_vehicles_normal;
    public static final int ic_drawer_wallet = R.drawable.ic_drawer_wallet;
    public static final int ic_drawer_wallet_highlight = R.drawable.ic_drawer_wallet_highlight;
    public static final int ic_drawer_wallet_normal = R.drawable.ic_drawer_wallet_normal;
    public static final int ic_keyboard_black_24dp = R.drawable.ic_keyboard_black_24dp;
    /**
     * The m3 chip entries (check, checked_circle, close) and the mtrl chip entries
     * (checked_circle, chip_checked_black, chip_checked_circle, chip_close_circle) are separate
     * resources whose names happen to overlap.
     */
    public static final int ic_m3_chip_check = R.drawable.ic_m3_chip_check;
    public static final int ic_m3_chip_checked_circle = R.drawable.ic_m3_chip_checked_circle;
    public static final int ic_m3_chip_close = R.drawable.ic_m3_chip_close;
    public static final int ic_mtrl_checked_circle = R.drawable.ic_mtrl_checked_circle;
    public static final int ic_mtrl_chip_checked_black = R.drawable.ic_mtrl_chip_checked_black;
    public static final int ic_mtrl_chip_checked_circle = R.drawable.ic_mtrl_chip_checked_circle;
    public static final int ic_mtrl_chip_close_circle = R.drawable.ic_mtrl_chip_close_circle;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_retake = R.drawable.ic_retake;
    public static final int ic_search_black_24 = R.drawable.ic_search_black_24;
    /**
     * The four ic_type_ entries are auto, large, motorcycle and trailer. They sit apart from
     * button_type_bg, which has a different prefix and sorts earlier.
     */
    public static final int ic_type_auto = R.drawable.ic_type_auto;
    public static final int ic_type_large = R.drawable.ic_type_large;
    public static final int ic_type_motorcycle = R.drawable.ic_type_motorcycle;
    public static final int ic_type_trailer = R.drawable.ic_type_trailer;
    public static final int ic_wallet_delete = R.drawable.ic_wallet_delete;
    public static final int indeterminate_static = R.drawable.indeterminate_static;
    public static final int link_background = R.drawable.link_background;
    public static final int list_row_background = R.drawable.list_row_background;
    /**
     * The eight logo_ entries run alphabetically from amex to visa, with logo_full and
     * logo_generic among them. A caller mapping some key to one of these needs its own table, as
     * this class only names ids.
     */
    public static final int logo_amex = R.drawable.logo_amex;
    public static final int logo_discover = R.drawable.logo_discover;
    public static final int logo_dollar = R.drawable.logo_dollar;
    public static final int logo_full = R.drawable.logo_full;
    public static final int logo_generic = R.drawable.logo_generic;
    public static final int logo_mastercard = R.drawable.logo_mastercard;
    public static final int logo_paypal = R.drawable.logo_paypal;
    public static final int logo_visa = R.drawable.logo_visa;
    /**
     * The m3_ run holds eleven entries and the material_ run after it holds ten; each keeps its
     * prefix exactly as the R.drawable name spells it.
     */
    public static final int m3_avd_hide_password = R.drawable.m3_avd_hide_password;
    public static final int m3_avd_show_password = R.drawable.m3_avd_show_password;
    public static final int m3_bottom_sheet_drag_handle = R.drawable.m3_bottom_sheet_drag_handle;
    public static final int m3_password_eye = R.drawable.m3_password_eye;
    public static final int m3_popupmenu_background_overlay = R.drawable.m3_popupmenu_background_overlay;
    public static final int m3_radiobutton_ripple = R.drawable.m3_radiobutton_ripple;
    public static final int m3_selection_control_ripple = R.drawable.m3_selection_control_ripple;
    public static final int m3_tabs_background = R.drawable.m3_tabs_background;
    public static final int m3_tabs_line_indicator = R.drawable.m3_tabs_line_indicator;
    public static final int m3_tabs_rounded_line_indicator = R.drawable.m3_tabs_rounded_line_indicator;
    public static final int m3_tabs_transparent_background = R.drawable.m3_tabs_transparent_background;
    public static final int material_cursor_drawable = R.drawable.material_cursor_drawable;
    public static final int material_ic_calendar_black_24dp = R.drawable.material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = R.drawable.material_ic_clear_black_24dp;
    public static final int material_ic_edit_black_24dp = R.drawable.material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = R.drawable.material_ic_keyboard_arrow_left_black_24dp;
    public static final int material_ic_keyboard_arrow_next_black_24dp = R.drawable.material_ic_keyboard_arrow_next_black_24dp;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = R.drawable.material_ic_keyboard_arrow_previous_black_24dp;
    public static final int material_ic_keyboard_arrow_right_black_24dp = R.drawable.material_ic_keyboard_arrow_right_black_24dp;
    public static final int material_ic_menu_arrow_down_black_24dp = R.drawable.material_ic_menu_arrow_down_black_24dp;
    public static final int material_ic_menu_arrow_up_black_24dp = R.drawable.material_ic_menu_arrow_up_black_24dp;
    /**
     * The mtrl_ run starts here and runs through mtrl_tabs_default_indicator.
     * mtrl_bottomsheet_drag_handle is spelled differently from m3_bottom_sheet_drag_handle above,
     * and each field must match its own resource spelling.
     */
    public static final int mtrl_bottomsheet_drag_handle = R.drawable.mtrl_bottomsheet_drag_handle;
    public static final int mtrl_checkbox_button = R.drawable.mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked = R.drawable.mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon = R.drawable.mtrl_checkbox_button_icon;
    /**
     * The checkbox icon transitions cover every ordered pair of three states (checked,
     * indeterminate, unchecked): 3 × 2 = 6 ids, from checked_indeterminate to
     * unchecked_indeterminate. The two mtrl_checkbox_button_ transitions outside the _icon_ group
     * cover only the checked and unchecked pair.
     */
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = R.drawable.mtrl_checkbox_button_icon_checked_indeterminate;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = R.drawable.mtrl_checkbox_button_icon_checked_unchecked;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = R.drawable.mtrl_checkbox_button_icon_indeterminate_checked;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = R.drawable.mtrl_checkbox_button_icon_indeterminate_unchecked;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = R.drawable.mtrl_checkbox_button_icon_unchecked_checked;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = R.drawable.mtrl_checkbox_button_icon_unchecked_indeterminate;
    public static final int mtrl_checkbox_button_unchecked_checked = R.drawable.mtrl_checkbox_button_unchecked_checked;
    public static final int mtrl_dialog_background = R.drawable.mtrl_dialog_background;
    public static final int mtrl_dropdown_arrow = R.drawable.mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down = R.drawable.mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = R.drawable.mtrl_ic_arrow_drop_up;
    public static final int mtrl_ic_cancel = R.drawable.mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = R.drawable.mtrl_ic_check_mark;
    public static final int mtrl_ic_checkbox_checked = R.drawable.mtrl_ic_checkbox_checked;
    public static final int mtrl_ic_checkbox_unchecked = R.drawable.mtrl_ic_checkbox_unchecked;
    public static final int mtrl_ic_error = R.drawable.mtrl_ic_error;
    public static final int mtrl_ic_indeterminate = R.drawable.mtrl_ic_indeterminate;
    public static final int mtrl_navigation_bar_item_background = R.drawable.mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = R.drawable.mtrl_popupmenu_background;
    public static final int mtrl_popupmenu_background_overlay = R.drawable.mtrl_popupmenu_background_overlay;
    /**
     * After the base mtrl_switch_thumb come nine thumb ids over three states (checked, pressed,
     * unchecked): three single-state ids plus all 3 × 2 = 6 ordered pairs. For example,
     * checked_pressed and pressed_checked are separate fields with separate values.
     */
    public static final int mtrl_switch_thumb = R.drawable.mtrl_switch_thumb;
    public static final int mtrl_switch_thumb_checked = R.drawable.mtrl_switch_thumb_checked;
    public static final int mtrl_switch_thumb_checked_pressed = R.drawable.mtrl_switch_thumb_checked_pressed;
    public static final int mtrl_switch_thumb_checked_unchecked = R.drawable.mtrl_switch_thumb_checked_unchecked;
    public static final int mtrl_switch_thumb_pressed = R.drawable.mtrl_switch_thumb_pressed;
    public static final int mtrl_switch_thumb_pressed_checked = R.drawable.mtrl_switch_thumb_pressed_checked;
    public static final int mtrl_switch_thumb_pressed_unchecked = R.drawable.mtrl_switch_thumb_pressed_unchecked;
    public static final int mtrl_switch_thumb_unchecked = R.drawable.mtrl_switch_thumb_unchecked;
    public static final int mtrl_switch_thumb_unchecked_checked = R.drawable.mtrl_switch_thumb_unchecked_checked;
    public static final int mtrl_switch_thumb_unchecked_pressed = R.drawable.mtrl_switch_thumb_unchecked_pressed;
    /**
     * The switch track has a base id and a _decoration id, each copied separately and picked
     * separately by callers.
     */
    public static final int mtrl_switch_track = R.drawable.mtrl_switch_track;
    public static final int mtrl_switch_track_decoration = R.drawable.mtrl_switch_track_decoration;
    public static final int mtrl_tabs_default_indicator = R.drawable.mtrl_tabs_default_indicator;
    /**
     * navigation_empty_icon is a name like any other here. Callers that need an empty slot get a
     * real resource id from it, not zero.
     */
    public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;
    /**
     * The notification_ run holds twelve entries. The bg entries split into normal and low, each
     * with further _normal or _pressed forms, and the template icon background has a plain and a
     * _low form.
     */
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_oversize_large_icon_bg = R.drawable.notification_oversize_large_icon_bg;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    /**
     * notify_panel_ sorts after all notification_ entries because 'y' follows 'i' at the fifth
     * letter.
     */
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
    /**
     * The remaining entries are single names with no variant siblings. Each copies its R.drawable
     * value the same way as every line above.
     */
    public static final int progressbar = R.drawable.progressbar;
    public static final int round_button = R.drawable.round_button;
    public static final int rounded_background = R.drawable.rounded_background;
    public static final int sample_vehicle = R.drawable.sample_vehicle;
    public static final int settings_textcolor = R.drawable.settings_textcolor;
    /**
     * srta_transition is used as it stands. The field keeps the resource name unchanged, so a
     * search for the resource name finds it here.
     */
    public static final int srta_transition = R.drawable.srta_transition;
    public static final int test_level_drawable = R.drawable.test_level_drawable;
    public static final int thin_rounded = R.drawable.thin_rounded;
    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;
    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;
    /**
     * Last initializer. Once it has run, class initialization is complete and all 364 fields hold
     * their copied ids. These fields are compile-time constants only if the R.drawable fields they
     * copy are; otherwise they cannot serve as switch case labels.
     */
    public static final int vehicledetails_text = R.drawable.vehicledetails_text;
}
