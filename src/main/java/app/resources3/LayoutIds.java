/*
 * Holds 85 named int values in public static, non-final fields of an abstract class, read as
 * LayoutIds.name. Values rise strictly with declaration order, from 2131558400 to 2131558637, so
 * no two fields share a value. Names are grouped by prefix, and each prefix group takes a
 * contiguous stretch of numbers with occasional holes. The whole span sits above ViewIds, which
 * ends at 2131362719, and below MenuIds, which starts at 2131689472.
 */
package app.resources3;

/**
 * Abstract, so it cannot be created with new; every member is a static field reached without an
 * instance.
 */
public abstract class LayoutIds
{
    /**
     * The nine a_ fields run consecutively from 2131558400 here to 2131558408 at a_video_player,
     * so a_main at 2131558404 is four past a_audio_player.
     */
    public static int a_audio_player = 2131558400;
    /**
     * Like every field here, this one is not final and so is not a compile-time constant: it
     * cannot label a switch case, and an assignment anywhere changes what all later readers see.
     */
    public static int a_credentials = 2131558401;
    public static int a_file_browser = 2131558402;
    public static int a_image_viewer = 2131558403;
    public static int a_main = 2131558404;
    public static int a_pdf_viewer = 2131558405;
    public static int a_starter = 2131558406;
    public static int a_text_viewer = 2131558407;
    public static int a_video_player = 2131558408;
    /**
     * about jumps to 2131558437, which leaves the 28 values from 2131558409 through 2131558436
     * without a field in this class.
     */
    public static int about = 2131558437;
    public static int audio_notification = 2131558438;
    /**
     * bottom_server_list at 2131558440 and context_menu_item at 2131558443 leave 2131558439,
     * 2131558441 and 2131558442 without a field.
     */
    public static int bottom_server_list = 2131558440;
    public static int context_menu_item = 2131558443;
    /**
     * The d_ fields span 2131558447 to 2131558457. Only 2131558450, between d_file_conflict and
     * d_gs_account_credentials, is skipped, so ten fields cover eleven numbers.
     */
    public static int d_caching_file = 2131558447;
    public static int d_device_name = 2131558448;
    public static int d_file_conflict = 2131558449;
    public static int d_gs_account_credentials = 2131558451;
    public static int d_list = 2131558452;
    public static int d_otp = 2131558453;
    public static int d_overwrite_resolver = 2131558454;
    public static int d_recycler_view = 2131558455;
    public static int d_select_new_name = 2131558456;
    public static int d_share_folder = 2131558457;
    /**
     * The fourteen f_ fields hold 2131558476 through 2131558489 with no holes.
     */
    public static int f_bookmarks = 2131558476;
    public static int f_create_support_ticket = 2131558477;
    public static int f_device_sharing = 2131558478;
    public static int f_downloads = 2131558479;
    public static int f_file_browser = 2131558480;
    public static int f_first_run_wizard = 2131558481;
    public static int f_history = 2131558482;
    public static int f_location_browser = 2131558483;
    public static int f_login = 2131558484;
    public static int f_main = 2131558485;
    public static int f_partitions = 2131558486;
    public static int f_pdf_reader = 2131558487;
    public static int f_register = 2131558488;
    public static int f_text_viewer = 2131558489;
    /**
     * file_context_menu and file_info follow the f_ run at 2131558490 and 2131558491, because '_'
     * has a lower character code than 'i'.
     */
    public static int file_context_menu = 2131558490;
    /**
     * This file_info is 2131558491, while ViewIds.file_info is 2131362118. The names match but the
     * fields are separate, so the class qualifier decides which value a caller reads.
     */
    public static int file_info = 2131558491;
    public static int gallery_image = 2131558492;
    public static int list_item_header = 2131558497;
    /**
     * nav_header_main at 2131558549 is the widest jump in this class: it is 52 above
     * list_item_header at 2131558497.
     */
    public static int nav_header_main = 2131558549;
    public static int options = 2131558565;
    public static int pdf_page = 2131558566;
    public static int playlist_cover = 2131558568;
    public static int read_log = 2131558587;
    public static int ribbon_path_item = 2131558590;
    /**
     * The v_ fields start here at 2131558598 and end at v_top_browser_bars with 2131558637.
     * 2131558606 and 2131558632 are the only numbers in that stretch without a field, so 38 fields
     * cover 40 numbers.
     */
    public static int v_active_download_preview = 2131558598;
    public static int v_app_bar = 2131558599;
    public static int v_app_bar_translucent = 2131558600;
    public static int v_audio_bar = 2131558601;
    public static int v_audio_player = 2131558602;
    public static int v_bookmark = 2131558603;
    public static int v_bottom_action_bar = 2131558604;
    public static int v_bottom_browser_bars = 2131558605;
    public static int v_file_action_bar = 2131558607;
    public static int v_file_browser_prefs_bar = 2131558608;
    public static int v_file_entries = 2131558609;
    public static int v_file_grid_item = 2131558610;
    public static int v_file_list_item = 2131558611;
    public static int v_file_menu_item = 2131558612;
    public static int v_file_operation_bar = 2131558613;
    public static int v_file_operation_notification = 2131558614;
    public static int v_file_operation_notification_expanded = 2131558615;
    public static int v_file_operation_panel = 2131558616;
    public static int v_file_selection_bar = 2131558617;
    public static int v_file_sharing = 2131558618;
    public static int v_gallery_image = 2131558619;
    public static int v_history_item = 2131558620;
    public static int v_history_period_category = 2131558621;
    public static int v_image = 2131558622;
    public static int v_keyboard = 2131558623;
    public static int v_line = 2131558624;
    public static int v_list_item = 2131558625;
    public static int v_media_controls = 2131558626;
    public static int v_media_timers = 2131558627;
    public static int v_multiple_dialog_item = 2131558628;
    public static int v_navigation_bar = 2131558629;
    public static int v_otp_info = 2131558630;
    public static int v_playlist_item = 2131558631;
    public static int v_server_entries = 2131558633;
    public static int v_server_grid_item = 2131558634;
    public static int v_single_dialog_item = 2131558635;
    public static int v_tool_bar = 2131558636;
    /**
     * 2131558637 is the largest value in this class.
     */
    public static int v_top_browser_bars = 2131558637;
}
