/*
 * Names integer attribute resource identifiers for font, coordinator layout and status bar lookups
 * so callers need not repeat raw values.
 */
package app.res;

public abstract class AttrIds {

  /**
   * Fields are static but not final, so an assignment anywhere changes the value every later
   * reader sees; nothing here copies or guards them.
   */
  public static int alpha = 2130968632;
  public static int coordinatorLayoutStyle = 2130968923;
  public static int font = 2130969127;
  public static int fontProviderAuthority = 2130969129;
  public static int fontProviderCerts = 2130969130;
  public static int fontProviderFetchStrategy = 2130969131;
  public static int fontProviderFetchTimeout = 2130969132;
  public static int fontProviderPackage = 2130969133;
  public static int fontProviderQuery = 2130969134;
  public static int fontStyle = 2130969136;
  public static int fontVariationSettings = 2130969137;
  public static int fontWeight = 2130969138;
  public static int keylines = 2130969241;
  public static int layout_anchor = 2130969253;
  public static int layout_anchorGravity = 2130969254;
  public static int layout_behavior = 2130969255;
  public static int layout_dodgeInsetEdges = 2130969304;
  public static int layout_insetEdge = 2130969314;
  public static int layout_keyline = 2130969315;
  public static int statusBarBackground = 2130969697;
  public static int ttcIndex = 2130969905;
}
