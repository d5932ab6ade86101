package app.res;

/**
 * This class holds only menu id constants, each one more than the field above it in name order.
 */
public abstract class LayoutIds {

  
  public static final int activity_feedback = 2131689472;
  
  public static final int activity_home_screen = 2131689473;
  
  public static final int activity_menu_ok = 2131689474;
  
  /**
   * This field is set in the static block to 2131689475, between activity_menu_ok and
   * activity_pin_setup, so it is not a compile-time constant.
   */
  public static final int activity_new_account;
  
  public static final int activity_pin_setup = 2131689476;
  
  public static final int activity_trip_details = 2131689477;

  static {
    activity_new_account = 2131689475;
  }
}
