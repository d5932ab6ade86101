/*
 * Declares a table of named int constants, one per identifier name, so other code can refer to a
 * value by its name instead of by its number. Most fields get their value inline as compile-time
 * constants; fifty are declared blank final and assigned once in the static block at the end of
 * the class. The two kinds read the same from outside but behave differently: javac copies inline
 * constants into the referencing code, and they may serve as switch case labels, while
 * static-block fields are read at run time after this class is initialized, and they may not. No
 * field reads another, so the order of the assignments does not matter.
 */
package app.res;

/**
 * Abstract and holding only static members, so values are reached as ViewIds.NAME; the abstract
 * modifier stops direct instantiation and leaves the implicit constructor to subclasses.
 * Declaration order follows a case-sensitive sort of the names in which capitalized names come
 * before lowercase ones and digits and underscores compare by their character codes; the first
 * field holds 2131361793 and the last 2131362581.
 */
public abstract class ViewIds {

    /**
     * Capitalized names sort first, so this group runs from 2131361793 here to TOP_START at
     * 2131361806, and the lowercase names start with above at 2131361807; 2131361795 and
     * 2131361796 are skipped between BOTTOM_START and LinearLayout1, so a value cannot be computed
     * as an offset from its neighbour.
     */
    public static final int BOTTOM_END = 2131361793;

    public static final int BOTTOM_START = 2131361794;

    /**
     * Differs from linearLayout1 (2131362177) only in the case of its first letter; Java treats
     * them as separate fields, so a wrong capital still compiles and quietly yields the other
     * number.
     */
    public static final int LinearLayout1 = 2131361797;

    public static final int NO_DEBUG = 2131361799;

    public static final int SHOW_ALL = 2131361801;

    public static final int SHOW_PATH = 2131361802;

    public static final int SHOW_PROGRESS = 2131361803;

    public static final int TOP_END = 2131361805;

    public static final int TOP_START = 2131361806;

    public static final int above = 2131361807;

    public static final int accelerate = 2131361808;

    public static final int accept_button = 2131361809;

    public static final int accessibility_action_clickable_span = 2131361810;

    /**
     * The 32 numbered fields from here to accessibility_custom_action_9 fill 2131361811 through
     * 2131361842 without a gap, but in the string order of their names rather than the numeric
     * order of the suffix: _1 is 2131361812, _10 is 2131361813 and _2 is 2131361823. Adding n to
     * the value of _0 gives the right field only for n equal to 0 or 1, so code that needs action
     * n has to name the field.
     */
    public static final int accessibility_custom_action_0 = 2131361811;

    public static final int accessibility_custom_action_1 = 2131361812;

    /**
     * The name ending _1 is a prefix of this one and '1' sorts below '2', so this field takes
     * 2131361813, between _1 and _11, and _2 only comes after _19.
     */
    public static final int accessibility_custom_action_10 = 2131361813;

    public static final int accessibility_custom_action_11 = 2131361814;

    public static final int accessibility_custom_action_12 = 2131361815;

    public static final int accessibility_custom_action_13 = 2131361816;

    public static final int accessibility_custom_action_14 = 2131361817;

    public static final int accessibility_custom_action_15 = 2131361818;

    public static final int accessibility_custom_action_16 = 2131361819;

    public static final int accessibility_custom_action_17 = 2131361820;

    public static final int accessibility_custom_action_18 = 2131361821;

    public static final int accessibility_custom_action_19 = 2131361822;

    /**
     * Follows _19 (2131361822) with 2131361823, twelve places past _0, which is why an index
     * offset from _0 does not reach it.
     */
    public static final int accessibility_custom_action_2 = 2131361823;

    public static final int accessibility_custom_action_20 = 2131361824;

    public static final int accessibility_custom_action_21 = 2131361825;

    public static final int accessibility_custom_action_22 = 2131361826;

    public static final int accessibility_custom_action_23 = 2131361827;

    public static final int accessibility_custom_action_24 = 2131361828;

    public static final int accessibility_custom_action_25 = 2131361829;

    public static final int accessibility_custom_action_26 = 2131361830;

    public static final int accessibility_custom_action_27 = 2131361831;

    public static final int accessibility_custom_action_28 = 2131361832;

    public static final int accessibility_custom_action_29 = 2131361833;

    public static final int accessibility_custom_action_3 = 2131361834;

    public static final int accessibility_custom_action_30 = 2131361835;

    public static final int accessibility_custom_action_31 = 2131361836;

    public static final int accessibility_custom_action_4 = 2131361837;

    public static final int accessibility_custom_action_5 = 2131361838;

    public static final int accessibility_custom_action_6 = 2131361839;

    public static final int accessibility_custom_action_7 = 2131361840;

    public static final int accessibility_custom_action_8 = 2131361841;

    public static final int accessibility_custom_action_9 = 2131361842;

    public static final int action0 = 2131361843;

    public static final int actionDown = 2131361844;

    public static final int actionDownUp = 2131361845;

    public static final int actionUp = 2131361846;

    public static final int action_bar = 2131361847;

    public static final int action_bar_activity_content = 2131361848;

    public static final int action_bar_container = 2131361849;

    public static final int action_bar_root = 2131361850;

    public static final int action_bar_spinner = 2131361851;

    public static final int action_bar_subtitle = 2131361852;

    public static final int action_bar_title = 2131361853;

    public static final int action_container = 2131361854;

    public static final int action_context_bar = 2131361855;

    public static final int action_divider = 2131361856;

    public static final int action_image = 2131361857;

    public static final int action_menu_divider = 2131361858;

    public static final int action_menu_presenter = 2131361859;

    public static final int action_mode_bar = 2131361860;

    public static final int action_mode_bar_stub = 2131361861;

    public static final int action_mode_close_button = 2131361862;

    public static final int action_text = 2131361863;

    public static final int actionbar_compat = 2131361864;

    public static final int actionbar_compat_item_refresh = 2131361865;

    public static final int actionbar_compat_item_refresh_progress = 2131361866;

    public static final int actionbar_compat_title = 2131361867;

    public static final int actionbar_home = 2131361868;

    public static final int actions = 2131361869;

    public static final int activityDisplayBarcodeLayout = 2131361870;

    public static final int activity_chooser_view_content = 2131361871;

    public static final int add = 2131361872;

    public static final int adjust_height = 2131361873;

    public static final int adjust_width = 2131361874;

    public static final int alertTitle = 2131361875;

    public static final int aligned = 2131361876;

    public static final int all = 2131361877;

    public static final int allStates = 2131361878;

    /**
     * Follows allStates (2131361878) at 2131361880, so 2131361879 is skipped here.
     */
    public static final int anchored = 2131361880;

    public static final int animateToEnd = 2131361881;

    public static final int animateToStart = 2131361882;

    public static final int antiClockwise = 2131361883;

    public static final int anticipate = 2131361884;

    public static final int arc = 2131361885;

    public static final int archive_button = 2131361886;

    public static final int asConfigured = 2131361887;

    public static final int async = 2131361888;

    public static final int auto = 2131361889;

    public static final int autoComplete = 2131361890;

    public static final int autoCompleteToEnd = 2131361891;

    public static final int autoCompleteToStart = 2131361892;

    /**
     * Declared without a value, so it is not a constant variable: the static block gives it
     * 2131361893, which fits between autoCompleteToStart (2131361892) and axisRelative
     * (2131361894). javac requires exactly one assignment in the static block; dropping that line
     * or adding a second is a compile error.
     */
    public static final int autoreload;

    public static final int axisRelative = 2131361894;

    public static final int backgroundLayout = 2131361895;

    public static final int baseline = 2131361897;

    public static final int below = 2131361900;

    public static final int bestChoice = 2131361901;

    public static final int blocking = 2131361902;

    public static final int bottom = 2131361903;

    public static final int bounce = 2131361904;

    public static final int bpDialogAtMsg = 2131361908;

    public static final int bpDialogBase = 2131361909;

    public static final int bpDialogButtons = 2131361910;

    public static final int bpDialogContent = 2131361911;

    public static final int bpDialogImage = 2131361912;

    public static final int bpDialogMessage = 2131361913;

    public static final int bpDialogMessageSep = 2131361914;

    /**
     * Gets 2131361915 in the static block, one above bpDialogMessageSep (2131361914) and one below
     * bpDialogTitleSep (2131361916); because it is not a compile-time constant it cannot label a
     * case in a switch statement, unlike those two neighbours.
     */
    public static final int bpDialogTitle;

    public static final int bpDialogTitleSep = 2131361916;

    public static final int browser_actions_header_text = 2131361917;

    public static final int browser_actions_menu_item_icon = 2131361918;

    public static final int browser_actions_menu_item_text = 2131361919;

    public static final int browser_actions_menu_items = 2131361920;

    public static final int browser_actions_menu_view = 2131361921;

    public static final int buttonBack = 2131361922;

    public static final int buttonBar = 2131361923;

    public static final int buttonCancel = 2131361924;

    /**
     * Assigned 2131361925 in the static block; with buttonContinue it fills the two numbers
     * between buttonCancel (2131361924) and buttonDate (2131361927). "Cancel" sorts before
     * "CantScan" because 'c' (99) is below 't' (116).
     */
    public static final int buttonCantScan;

    /**
     * Receives 2131361926 at class initialization; other classes read the field when their code
     * runs, so changing the number here takes effect after recompiling only this class.
     */
    public static final int buttonContinue;

    public static final int buttonDate = 2131361927;

    /**
     * Set to 2131361928 in the static block, the slot between buttonDate (2131361927) and
     * buttonForgotPassword (2131361929); those neighbours are inlined, so a caller compiled
     * against them keeps their old numbers if they change, while this one is read from the class
     * at run time.
     */
    public static final int buttonFlashlight;

    public static final int buttonForgotPassword = 2131361929;

    /**
     * Takes 2131361930 from the static block, between buttonForgotPassword (2131361929) and
     * buttonHelp (2131361931); the first access to it from another class triggers initialization
     * of this class, which a reference to an inline constant such as buttonHelp does not.
     */
    public static final int buttonGoogleSignin;

    public static final int buttonHelp = 2131361931;

    public static final int buttonLayout = 2131361932;

    public static final int buttonLogin = 2131361933;

    public static final int buttonNewAccount = 2131361934;

    public static final int buttonOK = 2131361935;

    public static final int buttonPanel = 2131361936;

    /**
     * Assigned 2131361937; it precedes buttonReloadCash (2131361938) because the sort compares 'C'
     * (67) with 'a' (97) at the first difference, and both sit between buttonPanel (2131361936)
     * and buttonSend (2131361939).
     */
    public static final int buttonReloadCC;

    /**
     * Gets 2131361938 in the static block; the fields with a similar Reload stem, textViewReload
     * and editTextAmtReload, hold 2131362478 and 2131362055, so none of them can stand in for
     * another.
     */
    public static final int buttonReloadCash;

    public static final int buttonSend = 2131361939;

    public static final int buttonSendPhone = 2131361940;

    public static final int buttonSubmit = 2131361941;

    public static final int buttonTime = 2131361942;

    public static final int buttonVerifyTempCode = 2131361943;

    public static final int callMeasure = 2131361945;

    public static final int cancel_action = 2131361946;

    /**
     * Holds 2131361947 once the static block runs, between cancel_action (2131361946) and
     * cancel_divider (2131361948); buttonCancel, menu_cancel and material_timepicker_cancel_button
     * are separate fields with their own values.
     */
    public static final int cancel_button;

    public static final int cancel_divider = 2131361948;

    public static final int caption = 2131361949;

    public static final int cardBackImage = 2131361950;

    public static final int cardFrontImage = 2131361951;

    public static final int cardTypeImage = 2131361952;

    public static final int carryVelocity = 2131361953;

    public static final int center = 2131361954;

    public static final int centerCrop = 2131361955;

    public static final int centerInside = 2131361956;

    public static final int center_horizontal = 2131361957;

    public static final int center_vertical = 2131361958;

    public static final int chain = 2131361959;

    public static final int chain2 = 2131361960;

    /**
     * Set to 2131361962; chain2 (2131361960) comes before it and checkBoxSave (2131361963) after,
     * so 2131361961 is skipped here.
     */
    public static final int changeAutoReload;

    public static final int checkBoxSave = 2131361963;

    public static final int checkbox = 2131361964;

    public static final int checked = 2131361965;

    public static final int chronometer = 2131361966;

    public static final int circle_center = 2131361967;

    public static final int clear_text = 2131361968;

    public static final int clip_horizontal = 2131361969;

    public static final int clip_vertical = 2131361970;

    public static final int clockwise = 2131361971;

    public static final int closest = 2131361972;

    public static final int collapsed = 2131361974;

    public static final int compress = 2131361975;

    public static final int confirm_button = 2131361976;

    public static final int constraint = 2131361977;

    public static final int constraintLayout1 = 2131361978;

    public static final int container = 2131361979;

    public static final int content = 2131361980;

    public static final int contentPanel = 2131361981;

    /**
     * Assigned 2131361982, after contentPanel (2131361981) because 'P' (80) sorts below '_' (95),
     * and before contiguous (2131361983); content, contentPanel and content_frame are three
     * distinct numbers.
     */
    public static final int content_frame;

    public static final int contiguous = 2131361983;

    public static final int continuousVelocity = 2131361984;

    public static final int coordinator = 2131361985;

    public static final int cos = 2131361986;

    public static final int cost = 2131361987;

    public static final int counterclockwise = 2131361988;

    public static final int cradle = 2131361989;

    public static final int currentState = 2131361990;

    public static final int custom = 2131361991;

    public static final int customPanel = 2131361992;

    public static final int cut = 2131361993;

    public static final int dark = 2131361994;

    public static final int datePicker = 2131361995;

    public static final int date_picker_actions = 2131361996;

    public static final int decelerate = 2131361997;

    public static final int decelerateAndComplete = 2131361998;

    public static final int decor_content_parent = 2131361999;

    public static final int default_activity_button = 2131362000;

    public static final int deltaRelative = 2131362001;

    public static final int design_bottom_sheet = 2131362003;

    public static final int design_menu_item_action_area = 2131362004;

    public static final int design_menu_item_action_area_stub = 2131362005;

    public static final int design_menu_item_text = 2131362006;

    public static final int design_navigation_view = 2131362007;

    public static final int dialog_button = 2131362008;

    public static final int dialog_tos_layout = 2131362009;

    /**
     * Given 2131362016 in the static block; dialog_tos_layout just above holds 2131362009, so six
     * numbers are skipped before this field, and disjoint follows at 2131362017.
     */
    public static final int disable_button;

    public static final int disjoint = 2131362017;

    public static final int display_name = 2131362018;

    public static final int dollar1 = 2131362019;

    public static final int dollar2 = 2131362020;

    public static final int dontAsk = 2131362021;

    public static final int dragAnticlockwise = 2131362022;

    public static final int dragClockwise = 2131362023;

    public static final int dragDown = 2131362024;

    public static final int dragEnd = 2131362025;

    public static final int dragLeft = 2131362026;

    public static final int dragRight = 2131362027;

    public static final int dragStart = 2131362028;

    public static final int dragUp = 2131362029;

    public static final int drawer_layout = 2131362030;

    public static final int drawer_title_badge = 2131362031;

    public static final int drawer_tv_about = 2131362032;

    public static final int drawer_tv_account = 2131362033;

    /**
     * Gets 2131362034, between drawer_tv_account (2131362033) and drawer_tv_feedback (2131362035);
     * the eleven drawer_tv_ fields run from 2131362032 to 2131362042 with no gap, so their
     * alphabetical order equals their numeric order.
     */
    public static final int drawer_tv_availability;

    public static final int drawer_tv_feedback = 2131362035;

    public static final int drawer_tv_header = 2131362036;

    public static final int drawer_tv_help = 2131362037;

    /**
     * Set to 2131362038 during class initialization, between drawer_tv_help and
     * drawer_tv_messages; a switch over the drawer_tv_ numbers can name the other nine as case
     * labels but not this one or drawer_tv_availability.
     */
    public static final int drawer_tv_locations;

    public static final int drawer_tv_messages = 2131362039;

    public static final int drawer_tv_trips = 2131362040;

    public static final int drawer_tv_vehicles = 2131362041;

    public static final int drawer_tv_wallet = 2131362042;

    public static final int dropdown_menu = 2131362043;

    public static final int easeIn = 2131362044;

    public static final int easeInOut = 2131362045;

    public static final int easeOut = 2131362046;

    public static final int east = 2131362047;

    public static final int edge = 2131362048;

    /**
     * editText1 to editText4 hold 2131362049 through 2131362052 in a row, so here an offset from
     * editText1 does match the suffix: editText3 is 2131362049 + 2.
     */
    public static final int editText1 = 2131362049;

    public static final int editText2 = 2131362050;

    public static final int editText3 = 2131362051;

    public static final int editText4 = 2131362052;

    /**
     * Assigned 2131362053; the three editTextAm fields take 2131362053 to 2131362055 right after
     * editText4 (2131362052), since the digit '4' (52) sorts below 'A' (65).
     */
    public static final int editTextAmount;

    /**
     * Holds 2131362054; "Amount" sorts before "AmtLow" because 'o' (111) is below 't' (116), which
     * places this field between editTextAmount and editTextAmtReload.
     */
    public static final int editTextAmtLow;

    /**
     * Gets 2131362055, the last of the group before editTextCCNumber (2131362056); textViewReload
     * and textViewLow hold 2131362478 and 2131362465.
     */
    public static final int editTextAmtReload;

    public static final int editTextCCNumber = 2131362056;

    public static final int editTextCCV = 2131362057;

    /**
     * Set to 2131362058 in the static block, right after editTextCCV (2131362057); "CCV" precedes
     * "Confirm" because capital 'C' (67) sorts below lowercase 'o' (111).
     */
    public static final int editTextConfirmPassword;

    /**
     * Takes 2131362059, before editTextExp (2131362060); textEmailAddress (2131362429),
     * textViewEmailAddress (2131362457) and email_address (2131362080) are different fields, so
     * each reference must use the exact name.
     */
    public static final int editTextEmailAddress;

    public static final int editTextExp = 2131362060;

    public static final int editTextMessage = 2131362061;

    /**
     * Assigned 2131362062, between editTextMessage (2131362061) and editTextNewEmail (2131362063);
     * 'a' (97) in "Name" sorts below 'e' (101) in "NewEmail".
     */
    public static final int editTextName;

    public static final int editTextNewEmail = 2131362063;

    public static final int editTextNewPassword1 = 2131362064;

    public static final int editTextNewPassword2 = 2131362065;

    public static final int editTextOldPassword = 2131362066;

    /**
     * Gets 2131362067, after editTextOldPassword (2131362066); editTextConfirmPassword,
     * editTextNewPassword1, editTextNewPassword2, textPassword, textViewPassword and password each
     * hold a separate number.
     */
    public static final int editTextPassword;

    public static final int editTextPhoneNumber = 2131362068;

    /**
     * Set to 2131362069, directly after editTextPhoneNumber (2131362068) because 'h' sorts below
     * 'l', and before editTextTempCode (2131362070).
     */
    public static final int editTextPlate;

    public static final int editTextTempCode = 2131362070;

    public static final int editTextUserDef = 2131362071;

    public static final int editTextZip = 2131362072;

    /**
     * Gets 2131362073; every editText name sorts before "editV", so it follows editTextZip
     * (2131362072), and edit_name (2131362074) comes after it because '_' (95) is above 'V' (86).
     */
    public static final int editVehicleInfo;

    public static final int edit_name = 2131362074;

    public static final int edit_query = 2131362075;

    public static final int edit_text_id = 2131362076;

    /**
     * Differs from editText1 only in the case of one letter and holds 2131362077, not 2131362049;
     * edittext2 follows at 2131362078.
     */
    public static final int edittext1 = 2131362077;

    public static final int edittext2 = 2131362078;

    public static final int elastic = 2131362079;

    public static final int email_address = 2131362080;

    public static final int embed = 2131362081;

    public static final int emptyView = 2131362082;

    public static final int end = 2131362083;

    public static final int endToStart = 2131362084;

    public static final int end_padder = 2131362085;

    public static final int escape = 2131362088;

    public static final int expandIconView = 2131362090;

    public static final int expand_activities_button = 2131362091;

    public static final int expanded = 2131362092;

    public static final int expanded_menu = 2131362093;

    public static final int expdate = 2131362094;

    public static final int fade = 2131362095;

    public static final int fill = 2131362096;

    public static final int fill_horizontal = 2131362097;

    public static final int fill_vertical = 2131362098;

    public static final int filled = 2131362099;

    public static final int fitCenter = 2131362100;

    public static final int fitEnd = 2131362101;

    public static final int fitStart = 2131362102;

    public static final int fitXY = 2131362104;

    public static final int fixed = 2131362105;

    public static final int flip = 2131362106;

    public static final int floating = 2131362107;

    public static final int follow_system = 2131362108;

    public static final int forever = 2131362109;

    public static final int fragment_container_view_tag = 2131362110;

    public static final int frameCCType = 2131362111;

    public static final int frost = 2131362112;

    public static final int fullscreen_header = 2131362113;

    public static final int ghost_view = 2131362114;

    public static final int ghost_view_holder = 2131362115;

    public static final int gone = 2131362116;

    public static final int group_divider = 2131362119;

    public static final int header = 2131362122;

    public static final int header_account = 2131362123;

    public static final int header_title = 2131362124;

    public static final int hidden = 2131362125;

    public static final int hide_ime_id = 2131362126;

    public static final int home = 2131362128;

    public static final int home_list_layout = 2131362130;

    public static final int honorRequest = 2131362131;

    public static final int horizontal = 2131362132;

    public static final int horizontal_only = 2131362133;

    public static final int hybrid = 2131362134;

    public static final int icon = 2131362135;

    public static final int icon_group = 2131362136;

    public static final int icon_only = 2131362137;

    public static final int ignore = 2131362139;

    public static final int ignoreRequest = 2131362140;

    public static final int image = 2131362141;

    public static final int imageButtonDelete = 2131362142;

    public static final int imageView1 = 2131362143;

    /**
     * Assigned 2131362144, between imageView1 (2131362143) and imageViewBarcode (2131362145); the
     * fields sharing its AccountBalance stem, textViewAccountBalance and
     * textViewAccountBalanceTitle, are also set in the static block, to 2131362443 and 2131362444.
     */
    public static final int imageViewAccountBalanceHelp;

    public static final int imageViewBarcode = 2131362145;

    /**
     * Holds 2131362146, the single slot between imageViewBarcode (2131362145) and
     * imageViewThumbnail (2131362147).
     */
    public static final int imageViewQueuedBalanceHelp;

    public static final int imageViewThumbnail = 2131362147;

    public static final int imageViewType = 2131362148;

    public static final int immediateStop = 2131362149;

    public static final int included = 2131362150;

    public static final int indeterminate = 2131362151;

    public static final int info = 2131362152;

    public static final int intent_pin_entry = 2131362153;

    public static final int invisible = 2131362154;

    public static final int inward = 2131362155;

    public static final int italic = 2131362157;

    public static final int item_touch_helper_previous_elevation = 2131362158;

    public static final int jumpToEnd = 2131362159;

    public static final int jumpToStart = 2131362160;

    public static final int labeled = 2131362161;

    public static final int later_button = 2131362162;

    public static final int layout = 2131362163;

    public static final int layout1 = 2131362164;

    public static final int layoutBalance = 2131362165;

    public static final int layoutOr1 = 2131362166;

    public static final int layoutPin = 2131362167;

    public static final int left = 2131362168;

    public static final int leftToRight = 2131362169;

    public static final int left_drawer = 2131362170;

    public static final int left_drawer1 = 2131362171;

    public static final int legacy = 2131362172;

    public static final int light = 2131362173;

    /**
     * line1 is 2131362174 and line3 is 2131362175 with no line2 field, so line1 + 2 gives
     * 2131362176, the value of linear, not line3.
     */
    public static final int line1 = 2131362174;

    public static final int line3 = 2131362175;

    public static final int linear = 2131362176;

    public static final int linearLayout1 = 2131362177;

    public static final int listMode = 2131362178;

    public static final int listView = 2131362179;

    public static final int list_item = 2131362180;

    public static final int list_tag = 2131362181;

    public static final int lvbutdiv = 2131362182;

    public static final int lvdivider = 2131362183;

    public static final int m3_side_sheet = 2131362184;

    public static final int mainLayout = 2131362185;

    public static final int map = 2131362186;

    public static final int marquee = 2131362187;

    public static final int masked = 2131362188;

    public static final int match_constraint = 2131362189;

    public static final int match_parent = 2131362190;

    public static final int material_clock_display = 2131362191;

    public static final int material_clock_display_and_toggle = 2131362192;

    public static final int material_clock_face = 2131362193;

    public static final int material_clock_hand = 2131362194;

    public static final int material_clock_level = 2131362195;

    public static final int material_clock_period_am_button = 2131362196;

    public static final int material_clock_period_pm_button = 2131362197;

    public static final int material_clock_period_toggle = 2131362198;

    public static final int material_hour_text_input = 2131362199;

    public static final int material_hour_tv = 2131362200;

    public static final int material_label = 2131362201;

    public static final int material_minute_text_input = 2131362202;

    public static final int material_minute_tv = 2131362203;

    public static final int material_textinput_timepicker = 2131362204;

    public static final int material_timepicker_cancel_button = 2131362205;

    public static final int material_timepicker_container = 2131362206;

    public static final int material_timepicker_mode_button = 2131362207;

    public static final int material_timepicker_ok_button = 2131362208;

    public static final int material_timepicker_view = 2131362209;

    public static final int material_value_index = 2131362210;

    public static final int matrix = 2131362211;

    public static final int media_actions = 2131362212;

    public static final int menu_add = 2131362213;

    public static final int menu_cancel = 2131362214;

    /**
     * Set to 2131362215 in the static block; the six menu_ fields run from menu_add at 2131362213
     * to menu_send at 2131362218 without a gap, and this is the only one of them that cannot be a
     * switch case label.
     */
    public static final int menu_go;

    public static final int menu_ok = 2131362216;

    public static final int menu_refresh = 2131362217;

    public static final int menu_send = 2131362218;

    public static final int message = 2131362219;

    public static final int middle = 2131362220;

    public static final int mini = 2131362221;

    public static final int month_grid = 2131362222;

    public static final int month_navigation_bar = 2131362223;

    public static final int month_navigation_fragment_toggle = 2131362224;

    public static final int month_navigation_next = 2131362225;

    public static final int month_navigation_previous = 2131362226;

    public static final int month_title = 2131362227;

    public static final int motion_base = 2131362228;

    public static final int mtrl_anchor_parent = 2131362229;

    public static final int mtrl_calendar_day_selector_frame = 2131362230;

    public static final int mtrl_calendar_days_of_week = 2131362231;

    public static final int mtrl_calendar_frame = 2131362232;

    public static final int mtrl_calendar_main_pane = 2131362233;

    public static final int mtrl_calendar_months = 2131362234;

    public static final int mtrl_calendar_selection_frame = 2131362235;

    public static final int mtrl_calendar_text_input_frame = 2131362236;

    public static final int mtrl_calendar_year_selector_frame = 2131362237;

    public static final int mtrl_card_checked_layer_id = 2131362238;

    public static final int mtrl_child_content_container = 2131362239;

    public static final int mtrl_internal_children_alpha_tag = 2131362240;

    public static final int mtrl_motion_snapshot_view = 2131362241;

    public static final int mtrl_picker_fullscreen = 2131362242;

    public static final int mtrl_picker_header = 2131362243;

    public static final int mtrl_picker_header_selection_text = 2131362244;

    public static final int mtrl_picker_header_title_and_selection = 2131362245;

    public static final int mtrl_picker_header_toggle = 2131362246;

    public static final int mtrl_picker_text_input_date = 2131362247;

    public static final int mtrl_picker_text_input_range_end = 2131362248;

    public static final int mtrl_picker_text_input_range_start = 2131362249;

    public static final int mtrl_picker_title_text = 2131362250;

    public static final int mtrl_view_tag_bottom_padding = 2131362251;

    public static final int multiply = 2131362252;

    public static final int navigation_bar_item_active_indicator_view = 2131362253;

    public static final int navigation_bar_item_icon_container = 2131362254;

    public static final int navigation_bar_item_icon_view = 2131362255;

    public static final int navigation_bar_item_labels_group = 2131362256;

    public static final int navigation_bar_item_large_label_view = 2131362257;

    public static final int navigation_bar_item_small_label_view = 2131362258;

    public static final int navigation_header_container = 2131362259;

    public static final int network_activity_fragment = 2131362260;

    public static final int neverCompleteToEnd = 2131362262;

    public static final int neverCompleteToStart = 2131362263;

    public static final int never_button = 2131362264;

    public static final int newAccountText = 2131362265;

    public static final int noState = 2131362267;

    public static final int no_button = 2131362268;

    public static final int no_password_button = 2131362269;

    public static final int none = 2131362270;

    public static final int normal = 2131362271;

    public static final int north = 2131362272;

    public static final int notification_background = 2131362273;

    public static final int notification_main_column = 2131362274;

    public static final int notification_main_column_container = 2131362275;

    public static final int now_button = 2131362276;

    public static final int off = 2131362277;

    /**
     * Gets 2131362278, between off (2131362277) and on (2131362279); buttonOK (2131361935),
     * menu_ok and material_timepicker_ok_button are separate fields.
     */
    public static final int ok_button;

    public static final int on = 2131362279;

    public static final int open_search_bar_text_view = 2131362281;

    public static final int open_search_view_background = 2131362282;

    public static final int open_search_view_clear_button = 2131362283;

    public static final int open_search_view_content_container = 2131362284;

    public static final int open_search_view_divider = 2131362285;

    public static final int open_search_view_dummy_toolbar = 2131362286;

    public static final int open_search_view_edit_text = 2131362287;

    public static final int open_search_view_header_container = 2131362288;

    public static final int open_search_view_root = 2131362289;

    public static final int open_search_view_scrim = 2131362290;

    public static final int open_search_view_search_prefix = 2131362291;

    public static final int open_search_view_status_bar_spacer = 2131362292;

    public static final int open_search_view_toolbar = 2131362293;

    public static final int open_search_view_toolbar_container = 2131362294;

    public static final int outline = 2131362295;

    public static final int outward = 2131362296;

    public static final int overshoot = 2131362297;

    public static final int packed = 2131362298;

    public static final int parallax = 2131362299;

    public static final int parent = 2131362300;

    public static final int parentPanel = 2131362301;

    public static final int parentRelative = 2131362302;

    public static final int parent_matrix = 2131362303;

    public static final int password = 2131362304;

    public static final int password_toggle = 2131362305;

    public static final int path = 2131362306;

    public static final int pathRelative = 2131362307;

    /**
     * Assigned 2131362308; pathRelative holds 2131362307 and percent 2131362310, so 2131362309 is
     * skipped right after this field.
     */
    public static final int payWithCC;

    public static final int percent = 2131362310;

    public static final int pin = 2131362311;

    /**
     * Takes 2131362312 in the static block, after pin (2131362311), with pos next at 2131362314;
     * textViewPlateNum (2131362473) differs in case and prefix and holds another number.
     */
    public static final int platenum;

    public static final int pos = 2131362314;

    public static final int position = 2131362315;

    public static final int postLayout = 2131362316;

    public static final int pressed = 2131362317;

    public static final int progressBarFooter = 2131362318;

    public static final int progress_circular = 2131362319;

    public static final int progress_horizontal = 2131362320;

    public static final int radio = 2131362321;

    public static final int radioButtonEmail = 2131362322;

    public static final int radioButtonInApp = 2131362323;

    public static final int radioGroupFeedback = 2131362324;

    public static final int rectangles = 2131362326;

    /**
     * Set to 2131362327, one below relativeLayout1 (2131362328) because 'c' sorts below 'l', and
     * one above rectangles (2131362326), which comes first because 't' sorts below 'y'.
     */
    public static final int recyclerView;

    public static final int relativeLayout1 = 2131362328;

    public static final int report_drawn = 2131362329;

    public static final int reverseSawtooth = 2131362330;

    public static final int right = 2131362331;

    public static final int rightToLeft = 2131362332;

    public static final int right_icon = 2131362333;

    public static final int right_side = 2131362334;

    public static final int rounded = 2131362335;

    public static final int row_index_key = 2131362336;

    public static final int satellite = 2131362337;

    public static final int save_non_transition_alpha = 2131362338;

    public static final int save_overlay_view = 2131362339;

    public static final int sawtooth = 2131362340;

    public static final int scale = 2131362341;

    public static final int screen = 2131362342;

    public static final int scrollIndicatorDown = 2131362344;

    public static final int scrollIndicatorUp = 2131362345;

    public static final int scrollView = 2131362346;

    public static final int scrollable = 2131362347;

    public static final int search_badge = 2131362348;

    public static final int search_bar = 2131362349;

    public static final int search_button = 2131362350;

    public static final int search_close_btn = 2131362351;

    public static final int search_edit_frame = 2131362352;

    public static final int search_go_btn = 2131362353;

    public static final int search_mag_icon = 2131362354;

    public static final int search_plate = 2131362355;

    public static final int search_src_text = 2131362356;

    public static final int search_voice_btn = 2131362357;

    public static final int select_dialog_listview = 2131362358;

    public static final int selected = 2131362359;

    public static final int selection_type = 2131362360;

    public static final int sharedValueSet = 2131362361;

    public static final int sharedValueUnset = 2131362362;

    public static final int shortcut = 2131362363;

    /**
     * Gets 2131362366 during class initialization; shortcut above holds 2131362363 and sin below
     * holds 2131362368, so 2131362364, 2131362365 and 2131362367 are skipped around it.
     */
    public static final int showReloadBarCode;

    public static final int sin = 2131362368;

    public static final int skipped = 2131362370;

    public static final int slide = 2131362371;

    public static final int slidingLayout = 2131362372;

    public static final int snackbar_action = 2131362373;

    public static final int snackbar_text = 2131362374;

    public static final int south = 2131362377;

    public static final int spacer = 2131362378;

    public static final int special_effects_controller_view_tag = 2131362379;

    /**
     * Assigned 2131362380, between special_effects_controller_view_tag (2131362379) and spline
     * (2131362381), since "spe" sorts before "spi" and "spi" before "spl".
     */
    public static final int spinnerPlateState;

    public static final int spline = 2131362381;

    public static final int split_action_bar = 2131362382;

    public static final int spread = 2131362383;

    public static final int spread_inside = 2131362384;

    public static final int spring = 2131362385;

    public static final int square = 2131362386;

    public static final int src_atop = 2131362387;

    public static final int src_in = 2131362388;

    public static final int src_over = 2131362389;

    public static final int standard = 2131362390;

    public static final int start = 2131362391;

    public static final int startHorizontal = 2131362392;

    public static final int startToEnd = 2131362393;

    public static final int startVertical = 2131362394;

    public static final int start_time = 2131362395;

    public static final int staticLayout = 2131362396;

    public static final int staticPostLayout = 2131362397;

    /**
     * Holds 2131362398 after class initialization, following staticPostLayout (2131362397); as a
     * prefix of statusText (2131362399), status_bar_latest_event_content (2131362400) and
     * statusline (2131362401) it sorts before them, and they order among themselves by 'T' (84),
     * '_' (95) and 'l' (108).
     */
    public static final int status;

    public static final int statusText = 2131362399;

    public static final int status_bar_latest_event_content = 2131362400;

    public static final int statusline = 2131362401;

    public static final int stop = 2131362402;

    public static final int stretch = 2131362403;

    public static final int submenuarrow = 2131362404;

    public static final int submit_area = 2131362405;

    public static final int swipeRefreshLayout = 2131362407;

    public static final int tabMode = 2131362408;

    public static final int tag_accessibility_actions = 2131362409;

    public static final int tag_accessibility_clickable_spans = 2131362410;

    public static final int tag_accessibility_heading = 2131362411;

    public static final int tag_accessibility_pane_title = 2131362412;

    public static final int tag_on_apply_window_listener = 2131362413;

    public static final int tag_on_receive_content_listener = 2131362414;

    public static final int tag_on_receive_content_mime_types = 2131362415;

    public static final int tag_screen_reader_focusable = 2131362416;

    public static final int tag_state_description = 2131362417;

    public static final int tag_transition_group = 2131362418;

    public static final int tag_unhandled_key_event_manager = 2131362419;

    public static final int tag_unhandled_key_listeners = 2131362420;

    public static final int tag_window_insets_animation_callback = 2131362421;

    /**
     * Set to 2131362422; every tag_ name sorts before it because '_' (95) is below 'n' (110), so
     * it follows tag_window_insets_animation_callback (2131362421), with terrain next at
     * 2131362423.
     */
    public static final int tagnum;

    public static final int terrain = 2131362423;

    public static final int text = 2131362424;

    public static final int text1 = 2131362425;

    public static final int text2 = 2131362426;

    public static final int textAddr1 = 2131362427;

    public static final int textAddr2 = 2131362428;

    public static final int textEmailAddress = 2131362429;

    public static final int textName = 2131362431;

    public static final int textPassword = 2131362432;

    public static final int textPhoneNum = 2131362433;

    public static final int textSpacerNoButtons = 2131362434;

    public static final int textSpacerNoTitle = 2131362435;

    /**
     * textView, textView1, textView2 and textView3 run from 2131362438 to 2131362441; the bare
     * name comes first because it is a prefix of the others.
     */
    public static final int textView = 2131362438;

    public static final int textView1 = 2131362439;

    public static final int textView2 = 2131362440;

    public static final int textView3 = 2131362441;

    /**
     * Gets 2131362442, first of the textViewA fields because capital 'R' (82) sorts below the
     * lowercase second letter of the others; textView3 (2131362441) is just before it, since the
     * digit '3' sorts below 'A'.
     */
    public static final int textViewARFee;

    /**
     * Assigned 2131362443 in the static block, with the Title field at 2131362444; a name that is
     * a prefix of another sorts first, which fixes their order.
     */
    public static final int textViewAccountBalance;

    /**
     * Takes 2131362444, one above textViewAccountBalance; textViewAgreeTos, an inline constant at
     * 2131362445, follows.
     */
    public static final int textViewAccountBalanceTitle;

    public static final int textViewAgreeTos = 2131362445;

    public static final int textViewAlreadyHave = 2131362446;

    public static final int textViewAmount = 2131362447;

    /**
     * Set to 2131362448, between textViewAmount (2131362447) and textViewBuildDate (2131362449);
     * autoreload (2131361893) is a different field despite the shared lowercase stem.
     */
    public static final int textViewAutoreload;

    public static final int textViewBuildDate = 2131362449;

    public static final int textViewCCNumber = 2131362450;

    public static final int textViewCCV = 2131362451;

    public static final int textViewChangeEmail = 2131362452;

    public static final int textViewChangePassword = 2131362453;

    public static final int textViewCopyright = 2131362454;

    public static final int textViewDateTime = 2131362455;

    public static final int textViewEmail = 2131362456;

    public static final int textViewEmailAddress = 2131362457;

    public static final int textViewErrorMessage = 2131362458;

    public static final int textViewExp = 2131362459;

    public static final int textViewExpDate = 2131362460;

    public static final int textViewFooter = 2131362461;

    /**
     * Gets 2131362462; textViewFooter (2131362461) comes before it because 'o' (111) is below 'r'
     * (114), and textViewInstruction follows at 2131362463.
     */
    public static final int textViewFrom;

    public static final int textViewInstruction = 2131362463;

    public static final int textViewLogout = 2131362464;

    /**
     * Assigned 2131362465, after textViewLogout (2131362464) because 'g' sorts below 'w', and
     * before textViewMessage (2131362466).
     */
    public static final int textViewLow;

    public static final int textViewMessage = 2131362466;

    public static final int textViewMonthHeader = 2131362467;

    public static final int textViewName = 2131362468;

    public static final int textViewNote = 2131362469;

    public static final int textViewPaid = 2131362470;

    public static final int textViewPassword = 2131362471;

    public static final int textViewPlate = 2131362472;

    /**
     * Holds 2131362473, right after textViewPlate (2131362472), whose name is its prefix, and
     * before textViewPrivacy (2131362474).
     */
    public static final int textViewPlateNum;

    public static final int textViewPrivacy = 2131362474;

    /**
     * Given 2131362475 in the static block; with its Title field it takes the two numbers between
     * textViewPrivacy (2131362474) and textViewRealPaymentName (2131362477).
     */
    public static final int textViewQueuedBalance;

    /**
     * Takes 2131362476; because it is read at run time, a caller compiled earlier carries no copy
     * of it, unlike the inline textViewPrivacy two places above.
     */
    public static final int textViewQueuedBalanceTitle;

    public static final int textViewRealPaymentName = 2131362477;

    /**
     * Set to 2131362478, after textViewRealPaymentName (2131362477) because "Rea" sorts below
     * "Rel", and before textViewSendLogs (2131362479).
     */
    public static final int textViewReload;

    public static final int textViewSendLogs = 2131362479;

    public static final int textViewSetPin = 2131362480;

    /**
     * Gets 2131362481, between textViewSetPin (2131362480) and textViewSubject (2131362482); it is
     * a different number from status (2131362398) and statusText (2131362399).
     */
    public static final int textViewStatus;

    public static final int textViewSubject = 2131362482;

    public static final int textViewTOS = 2131362483;

    /**
     * Assigned 2131362484, after textViewTOS (2131362483) because capital 'O' (79) sorts below
     * lowercase 'a' (97); textViewTollDesc1 follows at 2131362485.
     */
    public static final int textViewTagId;

    public static final int textViewTollDesc1 = 2131362485;

    public static final int textViewTollDesc2 = 2131362486;

    public static final int textViewTop = 2131362487;

    public static final int textViewTripCost = 2131362488;

    public static final int textViewType = 2131362489;

    public static final int textViewUserDef = 2131362490;

    public static final int textViewVehicleName = 2131362491;

    public static final int textViewVersion = 2131362492;

    public static final int textViewWarning = 2131362493;

    /**
     * Holds 2131362494 once the static block runs, between textViewWarning (2131362493) and
     * textViewZip (2131362495).
     */
    public static final int textViewWhy;

    public static final int textViewZip = 2131362495;

    /**
     * Holds 2131362496, one above textViewZip (2131362495); editTextZip (2131362072), textViewZip
     * and textZip are three separate values.
     */
    public static final int textZip = 2131362496;

    public static final int text_input_end_icon = 2131362497;

    public static final int text_input_error_icon = 2131362498;

    public static final int text_input_start_icon = 2131362499;

    public static final int textinput_counter = 2131362500;

    public static final int textinput_error = 2131362501;

    public static final int textinput_helper_text = 2131362502;

    public static final int textinput_placeholder = 2131362503;

    public static final int textinput_prefix_text = 2131362504;

    public static final int textinput_suffix_text = 2131362505;

    public static final int thumbnail = 2131362506;

    public static final int time = 2131362507;

    public static final int title = 2131362508;

    public static final int titleDividerNoCustom = 2131362509;

    public static final int titleSeparator = 2131362510;

    public static final int title_template = 2131362511;

    public static final int toll_desc = 2131362513;

    public static final int toolbar = 2131362514;

    public static final int toolbarInner = 2131362515;

    public static final int toolbar_progress = 2131362516;

    public static final int toolbar_spinner = 2131362517;

    public static final int top = 2131362518;

    public static final int topPanel = 2131362519;

    /**
     * Set to 2131362520 in the static block and toplabel2 to 2131362521; topPanel (2131362519)
     * precedes both because capital 'P' sorts below lowercase 'l', and total_frame follows at
     * 2131362522.
     */
    public static final int toplabel;

    /**
     * One above toplabel, so here adding one to toplabel does reach the second field, unlike in
     * the accessibility_custom_action_ series.
     */
    public static final int toplabel2;

    public static final int total_frame = 2131362522;

    public static final int touch_outside = 2131362523;

    public static final int transition_clip = 2131362526;

    public static final int transition_current_scene = 2131362527;

    public static final int transition_image_transform = 2131362528;

    public static final int transition_layout_save = 2131362529;

    public static final int transition_pause_alpha = 2131362530;

    public static final int transition_position = 2131362531;

    public static final int transition_scene_layoutid_cache = 2131362532;

    public static final int transition_transform = 2131362533;

    public static final int triangle = 2131362534;

    public static final int unchecked = 2131362535;

    public static final int uniform = 2131362536;

    public static final int unlabeled = 2131362537;

    public static final int up = 2131362538;

    public static final int user_def_name = 2131362540;

    public static final int vertical = 2131362541;

    public static final int vertical_only = 2131362542;

    public static final int viewBottomDivider = 2131362543;

    public static final int viewMonthDivider = 2131362544;

    public static final int viewPadding = 2131362545;

    public static final int viewSeen = 2131362546;

    public static final int viewUnread = 2131362547;

    public static final int view_offset_helper = 2131362548;

    public static final int view_transition = 2131362549;

    public static final int view_tree_lifecycle_owner = 2131362550;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362551;

    public static final int view_tree_saved_state_registry_owner = 2131362552;

    public static final int view_tree_view_model_store_owner = 2131362553;

    public static final int visible = 2131362554;

    public static final int visible_removing_fragment_view_tag = 2131362555;

    /**
     * webView (2131362556) and webview (2131362557) differ only in the case of the 'V' and sit
     * side by side, capital first; a wrong capital still compiles and selects the neighbouring
     * number.
     */
    public static final int webView = 2131362556;

    public static final int webview = 2131362557;

    public static final int west = 2131362558;

    public static final int wide = 2131362559;

    public static final int with_icon = 2131362561;

    public static final int withinBounds = 2131362562;

    public static final int wrap = 2131362563;

    public static final int wrap_content = 2131362564;

    public static final int wrap_content_constrained = 2131362565;

    public static final int x_left = 2131362566;

    public static final int x_right = 2131362567;

    public static final int yes_button = 2131362568;

    public static final int zxing_back_button = 2131362569;

    /**
     * Assigned 2131362570, between zxing_back_button (2131362569) and zxing_barcode_surface
     * (2131362571); "back" sorts before "barc" since 'c' is below 'r', and "scanner" before
     * "surface" since 'c' is below 'u'.
     */
    public static final int zxing_barcode_scanner;

    public static final int zxing_barcode_surface = 2131362571;

    public static final int zxing_camera_closed = 2131362572;

    public static final int zxing_camera_error = 2131362573;

    public static final int zxing_decode = 2131362574;

    public static final int zxing_decode_failed = 2131362575;

    public static final int zxing_decode_succeeded = 2131362576;

    public static final int zxing_possible_result_points = 2131362577;

    public static final int zxing_preview_failed = 2131362578;

    public static final int zxing_prewiew_size_ready = 2131362579;

    public static final int zxing_status_view = 2131362580;

    public static final int zxing_viewfinder_view = 2131362581;

    static {
        // Runs once, when the class is first initialized, and gives each of the fifty blank finals
        // above its only value; each assignment stands alone, so reordering these lines changes
        // nothing, but deleting one or adding a second for the same field fails compilation under
        // the definite-assignment rules. Code that reads these fields sees the values set here,
        // while references to the inline fields are resolved at compile time without initializing
        // the class.
        autoreload = 2131361893;
        bpDialogTitle = 2131361915;
        buttonCantScan = 2131361925;
        buttonContinue = 2131361926;
        buttonFlashlight = 2131361928;
        buttonGoogleSignin = 2131361930;
        buttonReloadCC = 2131361937;
        buttonReloadCash = 2131361938;
        cancel_button = 2131361947;
        changeAutoReload = 2131361962;
        content_frame = 2131361982;
        disable_button = 2131362016;
        drawer_tv_availability = 2131362034;
        drawer_tv_locations = 2131362038;
        editTextAmount = 2131362053;
        editTextAmtLow = 2131362054;
        editTextAmtReload = 2131362055;
        editTextConfirmPassword = 2131362058;
        editTextEmailAddress = 2131362059;
        editTextName = 2131362062;
        editTextPassword = 2131362067;
        editTextPlate = 2131362069;
        editVehicleInfo = 2131362073;
        imageViewAccountBalanceHelp = 2131362144;
        imageViewQueuedBalanceHelp = 2131362146;
        menu_go = 2131362215;
        ok_button = 2131362278;
        payWithCC = 2131362308;
        platenum = 2131362312;
        recyclerView = 2131362327;
        showReloadBarCode = 2131362366;
        spinnerPlateState = 2131362380;
        status = 2131362398;
        tagnum = 2131362422;
        textViewARFee = 2131362442;
        textViewAccountBalance = 2131362443;
        textViewAccountBalanceTitle = 2131362444;
        textViewAutoreload = 2131362448;
        textViewFrom = 2131362462;
        textViewLow = 2131362465;
        textViewPlateNum = 2131362473;
        textViewQueuedBalance = 2131362475;
        textViewQueuedBalanceTitle = 2131362476;
        textViewReload = 2131362478;
        textViewStatus = 2131362481;
        textViewTagId = 2131362484;
        textViewWhy = 2131362494;
        toplabel = 2131362520;
        toplabel2 = 2131362521;
        zxing_barcode_scanner = 2131362570;
    }
}
