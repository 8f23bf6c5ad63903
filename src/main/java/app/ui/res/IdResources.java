/*
 * Static int fields named after view ids and related flags, each read by field name. Because none
 * is final, none is a compile-time constant, so code compares them with if statements rather than
 * switch case labels, and a change to a value reaches callers without recompiling them.
 */
package app.ui.res;

public abstract class IdResources {
    /**
     * Fields run in alphabetical order of name, and the values rise in the same order with no
     * value repeated, so each field is distinct from every other.
     */
    public static int action0 = 2131361840;
    public static int action_container = 2131361853;
    public static int action_divider = 2131361858;
    public static int action_image = 2131361860;
    public static int action_text = 2131361875;
    public static int actions = 2131361882;
    public static int async = 2131361900;
    public static int blocking = 2131361918;
    public static int bottom = 2131361924;
    public static int cancel_action = 2131361966;
    public static int chronometer = 2131361987;
    public static int end = 2131362081;
    public static int end_padder = 2131362083;
    public static int forever = 2131362136;
    public static int icon = 2131362165;
    public static int icon_group = 2131362168;
    public static int info = 2131362192;
    public static int italic = 2131362197;
    public static int left = 2131362217;
    public static int line1 = 2131362220;
    public static int line3 = 2131362221;
    public static int media_actions = 2131362268;
    public static int none = 2131362376;
    public static int normal = 2131362377;
    public static int notification_background = 2131362379;
    public static int notification_main_column = 2131362380;
    public static int notification_main_column_container = 2131362381;
    public static int player_surface_frame = 2131362416;
    public static int remote_player_surface = 2131362443;
    public static int remote_player_surface_frame = 2131362444;
    public static int remote_subtitles_surface = 2131362445;
    public static int right = 2131362450;
    public static int right_icon = 2131362452;
    public static int right_side = 2131362453;
    public static int start = 2131362558;
    public static int status_bar_latest_event_content = 2131362565;
    public static int subtitles_surface_stub = 2131362571;
    public static int surface_stub = 2131362573;
    public static int surface_subtitles = 2131362574;
    public static int surface_video = 2131362575;
    public static int tag_transition_group = 2131362589;
    public static int tag_unhandled_key_event_manager = 2131362590;
    public static int tag_unhandled_key_listeners = 2131362591;
    public static int text = 2131362593;
    /**
     * text and text2 differ by one, but code should read each field by name and not derive one
     * value from another.
     */
    public static int text2 = 2131362594;
    public static int texture_stub = 2131362611;
    public static int texture_video = 2131362612;
    public static int time = 2131362614;
    public static int title = 2131362617;
    public static int top = 2131362646;
}
