/*
 * Static int fields named after layouts, each holding a fixed value that code reads by field name.
 * As in the other resource holders here, none of the fields is final, so none can serve as a
 * switch case label.
 */
package app.ui.res;

public abstract class LayoutResources {
    /**
     * Values rise with the names in alphabetical order, and no two fields share a value.
     */
    public static int notification_action = 2131558550;
    public static int notification_action_tombstone = 2131558551;
    public static int notification_media_action = 2131558552;
    public static int notification_media_cancel_action = 2131558553;
    public static int notification_template_big_media = 2131558554;
    public static int notification_template_big_media_custom = 2131558555;
    public static int notification_template_big_media_narrow = 2131558556;
    public static int notification_template_big_media_narrow_custom = 2131558557;
    public static int notification_template_custom_big = 2131558558;
    public static int notification_template_icon_group = 2131558559;
    public static int notification_template_lines_media = 2131558560;
    public static int notification_template_media = 2131558561;
    public static int notification_template_media_custom = 2131558562;
    public static int notification_template_part_chronometer = 2131558563;
    public static int notification_template_part_time = 2131558564;
    public static int player_remote = 2131558567;
    public static int surface_view = 2131558595;
    public static int texture_view = 2131558596;
    public static int vlc_video_layout = 2131558638;
}
