/*
 * Keeps attribute ids as non-final public static ints. StyleableIds copies nine of them into its
 * array when that class initializes, so reassigning a field later leaves the array unchanged.
 */
package recyclerview.res;

public abstract class AttrIds {
    public static int recyclerViewStyle = 2130969587;
    public static int layoutManager = 2130969252;
    public static int spanCount = 2130969663;
    public static int reverseLayout = 2130969594;
    public static int stackFromEnd = 2130969678;
    public static int fastScrollEnabled = 2130969084;
    public static int fastScrollVerticalThumbDrawable = 2130969087;
    public static int fastScrollVerticalTrackDrawable = 2130969088;
    public static int fastScrollHorizontalThumbDrawable = 2130969085;
    public static int fastScrollHorizontalTrackDrawable = 2130969086;
}
