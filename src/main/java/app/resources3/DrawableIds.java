/*
 * Names drawable int values as public static fields of an abstract class, read as DrawableIds.name
 * with no instance. Values rise strictly in declaration order from 2131230862 to 2131231121. That
 * range does not overlap those in AttrIds, ColorIds or IntegerIds, so no number here equals one of
 * theirs. The fields are mutable statics, so an assignment anywhere in the program changes the
 * value that every later reader sees.
 */
package app.resources3;

public abstract class DrawableIds {
    /**
     * Ascending value coincides with ascending character order of the names, throughout this class
     * and the others here. A field placed out of that order changes no value but breaks the
     * pattern a reader can use to find entries.
     */
    public static int acc_circle = 2131230862;
    public static int android = 2131230869;
    public static int banner_nokl = 2131230872;
    public static int bg_border_accent = 2131230875;
    public static int bg_credentials_logo = 2131230876;
    public static int bg_now_playing = 2131230884;
    public static int bg_progress_bar_accent = 2131230885;
    public static int bg_raised_button_blue = 2131230886;
    public static int bg_rounded_outline = 2131230887;
    public static int bg_selected_grid_item = 2131230888;
    public static int bg_selected_list_item = 2131230889;
    public static int bg_server_entry = 2131230890;
    public static int bg_server_entry_focused = 2131230891;
    public static int coming_soon = 2131230902;
    public static int cred_acc_btn = 2131230903;
    public static int cred_empty_btn = 2131230904;
    public static int default_album_cover = 2131230905;
    public static int focused_item_background = 2131230911;
    /**
     * ic_arrow_back is 2131230912 and the next field is 2131230914. The skipped 2131230913 is held
     * by no field here, so a value cannot be reached by adding the field's position to the first
     * value.
     */
    public static int ic_arrow_back = 2131230912;
    public static int ic_arrow_back_white_24px = 2131230914;
    public static int ic_arrow_down = 2131230915;
    public static int ic_arrow_up = 2131230917;
    public static int ic_audio_next_black_24px = 2131230918;
    public static int ic_audio_play = 2131230919;
    public static int ic_backspace_black_24dp = 2131230920;
    public static int ic_bookmark_black_24px = 2131230921;
    public static int ic_border = 2131230922;
    public static int ic_close_black = 2131230932;
    public static int ic_close_blue = 2131230933;
    public static int ic_close_white_24dp = 2131230934;
    public static int ic_copy = 2131230935;
    public static int ic_copy_black_24dp = 2131230936;
    public static int ic_create_folder = 2131230937;
    public static int ic_create_new_folder_black_24dp = 2131230938;
    public static int ic_cursor = 2131230939;
    public static int ic_cut_black_24dp = 2131230940;
    public static int ic_delete_black_24px = 2131230941;
    public static int ic_delete_red = 2131230942;
    public static int ic_devices_black_24px = 2131230943;
    public static int ic_devices_white_24px = 2131230944;
    public static int ic_downloads = 2131230945;
    public static int ic_expand_less = 2131230946;
    public static int ic_expand_more = 2131230947;
    public static int ic_feedback_black_24dp = 2131230948;
    /**
     * The ic_file_ block runs in steps of one across 21 fields, from 2131230949 for ic_file_audio
     * to 2131230969 for ic_file_zip. Inside that block alone, each value is its predecessor plus
     * one.
     */
    public static int ic_file_audio = 2131230949;
    public static int ic_file_context_menu = 2131230950;
    public static int ic_file_css = 2131230951;
    public static int ic_file_dll = 2131230952;
    public static int ic_file_doc = 2131230953;
    public static int ic_file_download_black_24px = 2131230954;
    public static int ic_file_exe = 2131230955;
    public static int ic_file_filters = 2131230956;
    public static int ic_file_htm = 2131230957;
    public static int ic_file_image = 2131230958;
    public static int ic_file_js = 2131230959;
    public static int ic_file_link = 2131230960;
    public static int ic_file_pdf = 2131230961;
    public static int ic_file_ppt = 2131230962;
    public static int ic_file_rar = 2131230963;
    public static int ic_file_txt = 2131230964;
    public static int ic_file_unknown = 2131230965;
    public static int ic_file_video = 2131230966;
    public static int ic_file_xls = 2131230967;
    public static int ic_file_xml = 2131230968;
    public static int ic_file_zip = 2131230969;
    public static int ic_folder = 2131230970;
    public static int ic_grid_view = 2131230971;
    public static int ic_help_black_24px = 2131230972;
    public static int ic_history = 2131230973;
    public static int ic_history_black_24px = 2131230974;
    public static int ic_home = 2131230975;
    public static int ic_home_blue = 2131230976;
    public static int ic_home_gray = 2131230977;
    public static int ic_info_black_24px = 2131230978;
    public static int ic_keyboard_arrow_down_black_24dp = 2131230979;
    public static int ic_keyboard_arrow_right_white_24dp = 2131230980;
    public static int ic_keyboard_arrow_up_black_24dp = 2131230981;
    public static int ic_list_folder = 2131230983;
    public static int ic_list_view = 2131230984;
    /**
     * Another gap follows: ic_logo_vectorized is 2131230985 and ic_media_next_black is 2131230989,
     * skipping three values.
     */
    public static int ic_logo_vectorized = 2131230985;
    public static int ic_media_next_black = 2131230989;
    public static int ic_media_prev_black = 2131230990;
    public static int ic_menu_white_24dp = 2131230991;
    public static int ic_more_vert = 2131230992;
    public static int ic_move = 2131230993;
    public static int ic_now_playing = 2131230998;
    public static int ic_open_folder = 2131230999;
    public static int ic_open_with = 2131231000;
    public static int ic_paste_black_24dp = 2131231001;
    public static int ic_paste_gray_24dp = 2131231002;
    /**
     * The pause and play fields are not adjacent: ic_pause is 2131231003 and ic_play is
     * 2131231007. Code that switches between them must name both fields rather than add an offset.
     */
    public static int ic_pause = 2131231003;
    public static int ic_pause_2colors_48dp = 2131231004;
    public static int ic_pause_black = 2131231005;
    public static int ic_pdf_file_24dp = 2131231006;
    public static int ic_play = 2131231007;
    public static int ic_play_arrow_2colors_48dp = 2131231008;
    public static int ic_play_black = 2131231009;
    public static int ic_playlist_closed = 2131231010;
    public static int ic_playlist_opened = 2131231011;
    public static int ic_queue_music_blue_24px = 2131231012;
    public static int ic_queue_music_white_24px = 2131231013;
    public static int ic_refresh = 2131231014;
    public static int ic_rename = 2131231015;
    public static int ic_rename_black_24px = 2131231016;
    public static int ic_selected_entry = 2131231018;
    public static int ic_selected_grid_entry = 2131231019;
    public static int ic_send_black_24dp = 2131231020;
    public static int ic_server_mac = 2131231021;
    public static int ic_server_phone = 2131231022;
    public static int ic_server_unknown = 2131231023;
    public static int ic_settings = 2131231024;
    public static int ic_settings_black_24px = 2131231025;
    public static int ic_settings_gear = 2131231026;
    public static int ic_share = 2131231027;
    public static int ic_stream_to = 2131231028;
    public static int ic_top_menu = 2131231029;
    public static int ic_top_menu_black = 2131231030;
    public static int ic_two_arrows = 2131231031;
    public static int ic_upload_gray_24dp = 2131231032;
    public static int icon_folder = 2131231033;
    public static int login_fields_border = 2131231034;
    /**
     * nokl, at 2131231094, follows login_fields_border at 2131231034, a jump of 60. banner_nokl
     * near the top is a separate field with its own value, 2131230872.
     */
    public static int nokl = 2131231094;
    public static int pc = 2131231108;
    public static int play_top = 2131231109;
    public static int progress = 2131231111;
    public static int progress_circle = 2131231112;
    public static int scrollbar_thumb = 2131231113;
    public static int scrollbar_track = 2131231114;
    public static int selectable_browse_entry_background = 2131231115;
    /**
     * selectable_item_background also exists in AttrIds, with 2130969618 there and 2131231116
     * here. Changing which class a caller names therefore changes the number it gets.
     */
    public static int selectable_item_background = 2131231116;
    public static int selectable_item_background_ripple = 2131231117;
    /**
     * view_border holds the highest value in this class. It sits four above
     * selectable_item_background_ripple at 2131231117, so three values in between belong to no
     * field here.
     */
    public static int view_border = 2131231121;
}
