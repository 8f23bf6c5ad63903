package app.resources;

/**
 * Resource ids of the navigation host and sliding pane views.
 */
public abstract class NavigationIds
{
    /**
     * These fields are not final. They must match the ids in the resource table.
     */
    public static int nav_host_fragment_container = 0x7f0a0222;
    public static int sliding_pane_detail_container = 0x7f0a02e1;
    public static int sliding_pane_layout = 0x7f0a02e2;
}
