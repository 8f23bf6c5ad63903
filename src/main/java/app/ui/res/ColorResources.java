/*
 * Static int fields named after colors, each holding a fixed value that code reads by field name.
 * The fields are not final, so they are not compile-time constants: they cannot be used as switch
 * case labels and are not inlined into callers.
 */
package app.ui.res;

public abstract class ColorResources {
    public static int black = 2131099685;
    public static int notification_action_color_filter = 2131100426;
    public static int notification_icon_bg_color = 2131100427;
    public static int notification_material_background_media_default_color = 2131100428;
    public static int primary_text_default_material_dark = 2131100438;
    public static int ripple_material_light = 2131100449;
    public static int secondary_text_default_material_dark = 2131100452;
    public static int secondary_text_default_material_light = 2131100453;
}
