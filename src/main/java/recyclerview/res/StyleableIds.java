/*
 * Pairs an attribute-id array with index constants. Each RecyclerView_ constant gives the position
 * of its attribute in that array.
 */
package recyclerview.res;

public abstract class StyleableIds {
    /**
     * Three platform attributes fill positions 0 to 2, then the nine AttrIds entries follow at 3
     * to 11, sorted by name. Their values are copied once, when this class initializes.
     */
    public static int[] RecyclerView = {
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            recyclerview.res.AttrIds.fastScrollEnabled,
            recyclerview.res.AttrIds.fastScrollHorizontalThumbDrawable,
            recyclerview.res.AttrIds.fastScrollHorizontalTrackDrawable,
            recyclerview.res.AttrIds.fastScrollVerticalThumbDrawable,
            recyclerview.res.AttrIds.fastScrollVerticalTrackDrawable,
            recyclerview.res.AttrIds.layoutManager,
            recyclerview.res.AttrIds.reverseLayout,
            recyclerview.res.AttrIds.spanCount,
            recyclerview.res.AttrIds.stackFromEnd
    };
    /**
     * Each index must match the array order. For example, RecyclerView_spanCount is 10 because
     * AttrIds.spanCount is the eleventh entry. Moving an entry without renumbering makes a
     * constant point at a different attribute.
     */
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
}
