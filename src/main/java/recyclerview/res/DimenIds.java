/*
 * Keeps dimension ids, named for fast scroll and for item dragging and swiping, as non-final
 * public static ints that any code may reassign.
 */
package recyclerview.res;

public abstract class DimenIds {
    public static int fastscroll_default_thickness = 2131165346;
    public static int fastscroll_minimum_range = 2131165348;
    public static int fastscroll_margin = 2131165347;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165356;
    public static int item_touch_helper_swipe_escape_velocity = 2131165358;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165357;
}
