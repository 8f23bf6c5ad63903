/*
 * Integer identifiers for views and tags used by accessibility actions, notification layouts,
 * dialogs and input handling, one public static int per name. The fields are not final, so callers
 * read them at run time instead of inlining them, and any code can overwrite one. Values must be
 * looked up by field name: several groups are consecutive, but the numbering follows name order,
 * not the numbers inside the names.
 */
package w;

public abstract class id {
    /**
     * accessibility_action_clickable_span sits immediately before the custom action block.
     */
    public static int accessibility_action_clickable_span = 2131361807;
    /**
     * The custom action ids run in string order of their names: 0, 1, 10 through 19, then 2, 20
     * through 29, then 3, 30, 31 and 4 through 9. Adding 2 to the action 0 id therefore gives
     * action 10's id, not action 2's.
     */
    public static int accessibility_custom_action_0 = 2131361808;
    public static int accessibility_custom_action_1 = 2131361809;
    public static int accessibility_custom_action_10 = 2131361810;
    public static int accessibility_custom_action_11 = 2131361811;
    public static int accessibility_custom_action_12 = 2131361812;
    public static int accessibility_custom_action_13 = 2131361813;
    public static int accessibility_custom_action_14 = 2131361814;
    public static int accessibility_custom_action_15 = 2131361815;
    public static int accessibility_custom_action_16 = 2131361816;
    public static int accessibility_custom_action_17 = 2131361817;
    public static int accessibility_custom_action_18 = 2131361818;
    public static int accessibility_custom_action_19 = 2131361819;
    public static int accessibility_custom_action_2 = 2131361820;
    public static int accessibility_custom_action_20 = 2131361821;
    public static int accessibility_custom_action_21 = 2131361822;
    public static int accessibility_custom_action_22 = 2131361823;
    public static int accessibility_custom_action_23 = 2131361824;
    public static int accessibility_custom_action_24 = 2131361825;
    public static int accessibility_custom_action_25 = 2131361826;
    public static int accessibility_custom_action_26 = 2131361827;
    public static int accessibility_custom_action_27 = 2131361828;
    public static int accessibility_custom_action_28 = 2131361829;
    public static int accessibility_custom_action_29 = 2131361830;
    public static int accessibility_custom_action_3 = 2131361831;
    public static int accessibility_custom_action_30 = 2131361832;
    public static int accessibility_custom_action_31 = 2131361833;
    public static int accessibility_custom_action_4 = 2131361834;
    public static int accessibility_custom_action_5 = 2131361835;
    public static int accessibility_custom_action_6 = 2131361836;
    public static int accessibility_custom_action_7 = 2131361837;
    public static int accessibility_custom_action_8 = 2131361838;
    public static int accessibility_custom_action_9 = 2131361839;
    /**
     * From here the values are not contiguous; action_container and action_divider, for example,
     * are five apart.
     */
    public static int action_container = 2131361853;
    public static int action_divider = 2131361858;
    public static int action_image = 2131361860;
    public static int action_text = 2131361875;
    public static int actions = 2131361882;
    public static int async = 2131361900;
    public static int blocking = 2131361918;
    public static int chronometer = 2131361987;
    public static int dialog_button = 2131362042;
    public static int edit_text_id = 2131362075;
    public static int forever = 2131362136;
    public static int hide_ime_id = 2131362153;
    public static int icon = 2131362165;
    public static int icon_group = 2131362168;
    public static int info = 2131362192;
    public static int italic = 2131362197;
    /**
     * line1 and line3 hold adjacent values, and no line2 field exists between them.
     */
    public static int line1 = 2131362220;
    public static int line3 = 2131362221;
    public static int normal = 2131362377;
    public static int notification_background = 2131362379;
    public static int notification_main_column = 2131362380;
    public static int notification_main_column_container = 2131362381;
    public static int right_icon = 2131362452;
    public static int right_side = 2131362453;
    /**
     * The thirteen tag entries run consecutively, and text and text2 follow directly after them.
     */
    public static int tag_accessibility_actions = 2131362580;
    public static int tag_accessibility_clickable_spans = 2131362581;
    public static int tag_accessibility_heading = 2131362582;
    public static int tag_accessibility_pane_title = 2131362583;
    public static int tag_on_apply_window_listener = 2131362584;
    public static int tag_on_receive_content_listener = 2131362585;
    public static int tag_on_receive_content_mime_types = 2131362586;
    public static int tag_screen_reader_focusable = 2131362587;
    public static int tag_state_description = 2131362588;
    public static int tag_transition_group = 2131362589;
    public static int tag_unhandled_key_event_manager = 2131362590;
    public static int tag_unhandled_key_listeners = 2131362591;
    public static int tag_window_insets_animation_callback = 2131362592;
    public static int text = 2131362593;
    public static int text2 = 2131362594;
    /**
     * time and title close the class; they are adjacent neither to text2 nor to each other.
     */
    public static int time = 2131362614;
    public static int title = 2131362617;
}
