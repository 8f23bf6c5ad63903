/*
 * Holds eighteen named int values in public static, non-final fields of an abstract class, read
 * statically as DrawableIds2.name.
 */
package app.resources3;

public abstract class DrawableIds2
{
    /**
     * Values run consecutively up to 2131755025 at logo3_foreground, so subtracting 2131755008
     * gives a field's position counting from zero; ic_logo2, for example, is 7.
     */
    public static int ic_copy = 2131755008;

    public static int ic_copy_white_18dp = 2131755009;

    public static int ic_delete_white_18dp = 2131755010;

    public static int ic_downloads_blue = 2131755011;

    public static int ic_downloads_gray = 2131755012;

    public static int ic_history_blue = 2131755013;

    public static int ic_history_gray = 2131755014;

    public static int ic_logo2 = 2131755015;

    public static int ic_logo3 = 2131755016;

    public static int ic_logo3_round = 2131755017;

    public static int ic_mac_big = 2131755018;

    public static int ic_mac_small = 2131755019;

    public static int ic_move_white_18dp = 2131755020;

    public static int ic_not_selected_entry = 2131755021;

    public static int ic_server_linux = 2131755022;

    public static int ic_server_tv = 2131755023;

    public static int ic_server_windows = 2131755024;

    public static int logo3_foreground = 2131755025;
}
