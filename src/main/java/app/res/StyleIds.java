/*
 * Names integer style resource identifiers for compat notification text, notification action
 * widgets and the coordinator layout widget.
 */
package app.res;

public abstract class StyleIds {

  /**
   * These static fields are not final, so any reassignment is seen by every reader.
   */
  public static int TextAppearance_Compat_Notification = 2132083248;
  public static int TextAppearance_Compat_Notification_Info = 2132083249;
  public static int TextAppearance_Compat_Notification_Line2 = 2132083251;
  public static int TextAppearance_Compat_Notification_Time = 2132083254;
  public static int TextAppearance_Compat_Notification_Title = 2132083256;
  public static int Widget_Compat_NotificationActionContainer = 2132083627;
  public static int Widget_Compat_NotificationActionText = 2132083628;
  public static int Widget_Support_CoordinatorLayout = 2132083928;
}
