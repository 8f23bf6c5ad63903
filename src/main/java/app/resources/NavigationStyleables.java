package app.resources;

/**
 * Styleable attribute arrays and indices of the navigators and the navigation host fragment.
 */
public abstract class NavigationStyleables
{
    /**
     * Each index points into the array declared right below it. With a single attribute, the index
     * is always 0.
     */
    public static int DialogFragmentNavigator_android_name = 0x00000000;
    public static int[] DialogFragmentNavigator = {
             0x01010003 /*android:name */
    };

    public static int FragmentNavigator_android_name = 0x00000000;
    public static int[] FragmentNavigator = {
             0x01010003 /*android:name */
    };

    /**
     * The index is 0 because defaultNavHost is the only entry in NavHostFragment.
     */
    public static int NavHostFragment_defaultNavHost = 0x00000000;
    public static int[] NavHostFragment = {
             0x7f040184 /*app:defaultNavHost */
    };
}
