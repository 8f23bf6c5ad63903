/*
 * Integer identifiers for dimension entries: compat button and control sizes, compat notification
 * icon limits and notification layout sizes. Each is a public static non-final int that callers
 * read at run time.
 */
package w;

public abstract class dimen {
    /**
     * The seven compat entries take consecutive values in the listed order.
     */
    public static int compat_button_inset_horizontal_material = 2131165284;
    public static int compat_button_inset_vertical_material = 2131165285;
    public static int compat_button_padding_horizontal_material = 2131165286;
    public static int compat_button_padding_vertical_material = 2131165287;
    public static int compat_control_corner_material = 2131165288;
    public static int compat_notification_large_icon_max_height = 2131165289;
    public static int compat_notification_large_icon_max_width = 2131165290;
    /**
     * The fifteen notification entries likewise run consecutively, from action icon size to top
     * pad for large text, with a gap between them and the end of the compat block.
     */
    public static int notification_action_icon_size = 2131165956;
    public static int notification_action_text_size = 2131165957;
    public static int notification_big_circle_margin = 2131165958;
    public static int notification_content_margin_start = 2131165959;
    public static int notification_large_icon_height = 2131165960;
    public static int notification_large_icon_width = 2131165961;
    public static int notification_main_column_padding_top = 2131165962;
    public static int notification_media_narrow_margin = 2131165963;
    public static int notification_right_icon_size = 2131165964;
    public static int notification_right_side_padding_top = 2131165965;
    public static int notification_small_icon_background_padding = 2131165966;
    public static int notification_small_icon_size_as_large = 2131165967;
    public static int notification_subtext_size = 2131165968;
    public static int notification_top_pad = 2131165969;
    public static int notification_top_pad_large_text = 2131165970;
}
