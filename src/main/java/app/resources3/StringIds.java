/*
 * Maps 404 names to distinct int IDs through public static fields that are set from fixed literals
 * when the class is initialized. Nothing here computes, checks or links the values. Callers only
 * read them as StringIds.name. The names are in ASCII order, and the values rise strictly with
 * them, from 2132017179 for about to 2132017889 for your_name. That span holds 711 numbers, of
 * which 307 are unused. The fields are not final, so each read fetches the current value at run
 * time, and any class may reassign one.
 */
package app.resources3;

/**
 * No constructor is declared, so the compiler supplies a default one, but abstract still forbids
 * new StringIds(). A subclass could be written, though it would gain nothing, because every member
 * here is static.
 */
public abstract class StringIds
{
  /**
   * First field and smallest value. Each field below holds a larger number than the one above it,
   * so number order matches name order, and an entry put in the wrong place shows up as a break in
   * that rise.
   */
  public static int about = 2132017179;
  public static int about_string = 2132017180;
  public static int account = 2132017181;
  /**
   * Neighbouring values are not always consecutive: account is 2132017181 and action_copy is
   * 2132017185, which leaves 182 to 184 unused. An ID therefore cannot be found by counting fields
   * from the top, or derived from a neighbour by adding one.
   */
  public static int action_copy = 2132017185;
  public static int another_app = 2132017190;
  public static int app_log = 2132017191;
  /**
   * Being public and non-final, app_name can be overwritten by any class. Every later read of
   * StringIds.app_name then yields the new number, because callers load the field at run time
   * rather than keeping a copy fixed at compile time.
   */
  public static int app_name = 2132017192;
  public static int app_name_launcher = 2132017193;
  public static int audio_only = 2132017197;
  public static int audio_player_default_time = 2132017198;
  public static int authorize = 2132017199;
  public static int battery_optimizations_reason = 2132017201;
  public static int bookmark = 2132017202;
  public static int bookmark_add = 2132017203;
  public static int bookmark_delete = 2132017204;
  public static int bookmark_screen_title = 2132017205;
  public static int bookmarks = 2132017206;
  public static int browse_devices = 2132017213;
  public static int cache_cleared = 2132017216;
  /**
   * The four cache_dialog_ fields fill 2132017218 to 2132017221 back to back, while cache_cleared
   * above them sits two away at 2132017216. Related names may or may not share a contiguous run.
   */
  public static int cache_dialog_negative = 2132017218;
  public static int cache_dialog_positive = 2132017219;
  public static int cache_dialog_summary = 2132017220;
  public static int cache_dialog_title = 2132017221;
  public static int cache_storage = 2132017225;
  public static int caching = 2132017227;
  public static int caching_file = 2132017228;
  public static int calculating_size = 2132017230;
  public static int cancel = 2132017238;
  public static int cancel_copy = 2132017240;
  public static int cancel_cut = 2132017241;
  public static int cancel_move = 2132017242;
  public static int cancel_while_copy = 2132017243;
  public static int cancel_while_delete = 2132017244;
  public static int cancel_while_download = 2132017245;
  public static int cancel_while_move = 2132017246;
  /**
   * cancelled sorts after every cancel_ name because '_' (95) comes before 'l' (108) in ASCII. Its
   * value, 2132017247, likewise comes one after cancel_while_move's 2132017246.
   */
  public static int cancelled = 2132017247;
  public static int cannot_be_cached = 2132017249;
  public static int cannot_be_renamed = 2132017250;
  public static int cannot_connect_to_nokl = 2132017251;
  public static int cannot_create_folder = 2132017252;
  public static int cannot_manage_account = 2132017255;
  public static int cannot_open_file = 2132017256;
  public static int cant_cache_to_open = 2132017259;
  public static int cant_open = 2132017260;
  public static int choose_sort_order = 2132017266;
  public static int clear = 2132017267;
  public static int clear_filters = 2132017268;
  public static int clear_history = 2132017269;
  public static int clear_writable_folders = 2132017271;
  public static int click_to_share_files = 2132017272;
  public static int click_to_stop_sharing = 2132017273;
  public static int com_google_firebase_crashlytics_mapping_file_id = 2132017274;
  public static int completed = 2132017276;
  public static int confirm_downloading = 2132017280;
  public static int confirm_file_download_dialog_message = 2132017281;
  public static int confirm_folder_download_dialog_message = 2132017282;
  /**
   * copied_file (2132017283) and file_copied (2132017416) are separate entries far apart in value,
   * because placement follows each name's spelling and not its words. Using one in place of the
   * other reads a different entry.
   */
  public static int copied_file = 2132017283;
  public static int copied_files = 2132017284;
  public static int copy = 2132017285;
  public static int copy_completed = 2132017286;
  public static int copy_failed = 2132017287;
  public static int copy_file = 2132017288;
  public static int copying = 2132017290;
  public static int create_a_copy_action = 2132017298;
  public static int create_account = 2132017299;
  public static int create_folder = 2132017300;
  public static int creating_folder = 2132017301;
  public static int current_task_primary_info = 2132017302;
  public static int current_task_secondary_info = 2132017303;
  public static int cut = 2132017304;
  public static int cut_file = 2132017305;
  public static int cut_files = 2132017306;
  public static int default_web_client_id = 2132017314;
  public static int delete = 2132017315;
  public static int delete_completed = 2132017316;
  public static int delete_file = 2132017317;
  public static int delete_file_confirmation_message = 2132017318;
  public static int delete_files_confirmation_message = 2132017319;
  public static int delete_folder_confirmation_message = 2132017320;
  public static int delete_history_entry = 2132017321;
  public static int deleting = 2132017322;
  public static int destination = 2132017327;
  public static int device_name = 2132017328;
  public static int devices = 2132017330;
  public static int disable = 2132017331;
  public static int do_this_for_all_conflicts = 2132017332;
  public static int do_this_for_all_conflicts_option = 2132017333;
  public static int documents_only = 2132017335;
  public static int download = 2132017336;
  public static int download_completed = 2132017337;
  public static int download_failed = 2132017338;
  public static int download_file = 2132017339;
  public static int download_permission_required = 2132017340;
  public static int download_started = 2132017341;
  public static int downloading = 2132017342;
  public static int downloads_screen_title = 2132017346;
  public static int drawer_close = 2132017347;
  public static int drawer_open = 2132017348;
  public static int earlier_period_title = 2132017349;
  public static int email = 2132017351;
  public static int empty_folder = 2132017352;
  public static int enter_folder_name = 2132017359;
  public static int enter_gs_connect_credentials = 2132017360;
  public static int enter_new_name = 2132017361;
  public static int enter_otp_to_continue = 2132017362;
  /**
   * Since this field is not final, it is not a constant expression and cannot label a case in a
   * switch statement. Comparisons against it must use ordinary expressions such as if/else.
   */
  public static int error = 2132017363;
  public static int error_already_exists = 2132017365;
  public static int error_auth_required = 2132017366;
  public static int error_cache_image = 2132017367;
  public static int error_cant_open_pdf = 2132017368;
  public static int error_cant_render = 2132017369;
  public static int error_disk_full = 2132017372;
  public static int error_end_of_file = 2132017374;
  public static int error_file_locked = 2132017376;
  public static int error_file_not_found = 2132017378;
  public static int error_file_unavailable = 2132017379;
  public static int error_folder_not_empty = 2132017380;
  public static int error_internal = 2132017382;
  public static int error_memory_full = 2132017383;
  public static int error_not_in_cache = 2132017385;
  public static int error_not_initialized = 2132017386;
  public static int error_send_mail_title = 2132017394;
  public static int error_tiff_large = 2132017395;
  public static int error_while_copy = 2132017396;
  public static int error_while_delete = 2132017397;
  public static int error_while_download = 2132017398;
  public static int error_while_move = 2132017399;
  public static int exit_confirm = 2132017400;
  public static int explorer = 2132017402;
  public static int extension = 2132017404;
  public static int failed = 2132017407;
  public static int fatal_error = 2132017411;
  public static int fatal_error_message = 2132017412;
  public static int file_already_exists = 2132017414;
  public static int file_copied = 2132017416;
  public static int file_cut = 2132017417;
  public static int file_info = 2132017418;
  public static int file_management = 2132017420;
  public static int file_operation_result = 2132017421;
  public static int file_server = 2132017424;
  public static int file_server_error = 2132017425;
  public static int file_sharing = 2132017426;
  public static int file_sharing_lowercase = 2132017427;
  public static int file_task_error_conflict = 2132017428;
  public static int file_task_status = 2132017429;
  public static int file_to_be_cached = 2132017430;
  public static int file_view_grid = 2132017431;
  public static int file_view_list = 2132017432;
  public static int filter_audio = 2132017433;
  public static int filter_images = 2132017434;
  public static int filter_video = 2132017435;
  public static int filters = 2132017436;
  public static int firebase_database_url = 2132017437;
  public static int folder = 2132017438;
  public static int folder_empty = 2132017439;
  public static int folder_is_not_accessible = 2132017440;
  public static int from_colon = 2132017441;
  public static int from_folder = 2132017442;
  public static int gcm_defaultSenderId = 2132017443;
  public static int general_error_message = 2132017444;
  public static int getting_info = 2132017445;
  public static int goodsync_devices = 2132017446;
  /**
   * Like every field in this class, google_api_key holds only an int ID, 2132017447. It holds no
   * string, and any text tied to that ID is not stored in this class.
   */
  public static int google_api_key = 2132017447;
  public static int google_app_id = 2132017448;
  public static int google_crash_reporting_api_key = 2132017449;
  public static int google_storage_bucket = 2132017450;
  public static int gs_connect_account_auth_error = 2132017455;
  public static int guest_mode = 2132017456;
  public static int history = 2132017459;
  public static int history_screen_title = 2132017460;
  public static int ijkplayer_dummy = 2132017468;
  public static int image = 2132017469;
  public static int image_fault_warning = 2132017471;
  public static int images_only = 2132017473;
  public static int in_progress = 2132017474;
  public static int incorrect_image_uri_error = 2132017475;
  public static int info = 2132017478;
  public static int internet_error_dialog_text = 2132017479;
  public static int items = 2132017481;
  public static int items_count = 2132017482;
  public static int last_changed = 2132017484;
  public static int lbl_error = 2132017485;
  public static int lbl_flog = 2132017486;
  public static int left = 2132017487;
  /**
   * log_in (2132017489) and login (2132017490) are separate fields with adjacent but different
   * values. Referring to one when the other is meant selects a different entry.
   */
  public static int log_in = 2132017489;
  public static int login = 2132017490;
  public static int login_error_dialog_title = 2132017491;
  public static int login_is_not_email_error = 2132017492;
  public static int login_or_password_incorrect = 2132017493;
  public static int logout_confirm_dialog_message = 2132017494;
  public static int logs = 2132017495;
  /**
   * media_player jumps to 2132017533 from logs at 2132017495, a gap of 38 and the second widest
   * between neighbours in this class.
   */
  public static int media_player = 2132017533;
  public static int menu = 2132017534;
  public static int menu_bookmarks = 2132017535;
  public static int menu_downloads = 2132017536;
  public static int menu_history = 2132017537;
  public static int menu_servers = 2132017538;
  public static int menu_settings = 2132017539;
  public static int mime_document = 2132017540;
  public static int mod_time = 2132017546;
  public static int month_period_title = 2132017547;
  public static int move = 2132017548;
  public static int move_completed = 2132017549;
  public static int move_file = 2132017550;
  public static int moving = 2132017551;
  /**
   * multiple_files at 2132017614 is 63 above moving at 2132017551, the widest gap between
   * neighbouring fields in this class.
   */
  public static int multiple_files = 2132017614;
  public static int my_device = 2132017615;
  public static int name = 2132017616;
  public static int name_cannot_be_empty = 2132017617;
  public static int navigate_back = 2132017620;
  public static int network_error = 2132017623;
  public static int new_folder = 2132017626;
  public static int next = 2132017627;
  public static int no_app_to_open_file = 2132017628;
  public static int nokl = 2132017633;
  public static int nokl_file_server = 2132017634;
  public static int notification_audio_channel = 2132017637;
  public static int notification_file_operations_channel = 2132017638;
  public static int notification_file_provider_channel = 2132017639;
  public static int notification_file_server_channel = 2132017640;
  public static int notifications_permission_reason = 2132017641;
  /**
   * The ten number_ fields run from 2132017642 to 2132017651 in alphabetical name order (eight,
   * five, four, nine, one, seven, six, three, two, zero). Their values therefore do not follow the
   * digit each name spells: number_zero has the highest value, and number_one sits at 2132017646.
   */
  public static int number_eight = 2132017642;
  public static int number_five = 2132017643;
  public static int number_four = 2132017644;
  public static int number_nine = 2132017645;
  public static int number_one = 2132017646;
  public static int number_seven = 2132017647;
  public static int number_six = 2132017648;
  public static int number_three = 2132017649;
  public static int number_two = 2132017650;
  public static int number_zero = 2132017651;
  public static int of = 2132017652;
  public static int offline_since = 2132017653;
  public static int online = 2132017655;
  public static int open_file_location = 2132017658;
  public static int open_folder_snackbar_action = 2132017660;
  public static int open_with = 2132017661;
  public static int opening = 2132017662;
  public static int operation_cancelled = 2132017663;
  /**
   * The six overwrite_ fields fill 2132017666 to 2132017671 without a gap. overwrite_message
   * (2132017670) and overwrite_dialog_message (2132017668) are distinct IDs, even though their
   * names differ by one word.
   */
  public static int overwrite = 2132017666;
  public static int overwrite_dialog_description = 2132017667;
  public static int overwrite_dialog_message = 2132017668;
  public static int overwrite_dialog_title = 2132017669;
  public static int overwrite_message = 2132017670;
  public static int overwrite_title = 2132017671;
  public static int password = 2132017673;
  public static int password_retype = 2132017674;
  public static int password_too_short_error_text = 2132017676;
  public static int passwords_not_match_error_text = 2132017678;
  public static int paste = 2132017679;
  public static int paste_here = 2132017680;
  public static int path = 2132017681;
  public static int pdf_error_title = 2132017689;
  public static int permissions_required = 2132017690;
  public static int playback_error = 2132017691;
  public static int please_grant_permissions = 2132017692;
  public static int please_wait = 2132017693;
  /**
   * The pref_ fields from here through pref_serve_only_on_wifi_title are 47 fields holding
   * 2132017694 to 2132017740, which is exactly 47 values. Every number in that range belongs to
   * one of them, so a new entry inside the range would need a value already taken.
   */
  public static int pref_about_key = 2132017694;
  public static int pref_about_title = 2132017695;
  public static int pref_allow_folder_editing_title = 2132017696;
  public static int pref_auto_cache_audio_key = 2132017697;
  public static int pref_auto_cache_audio_summary = 2132017698;
  public static int pref_auto_cache_audio_title = 2132017699;
  public static int pref_clear_audio_cache_key = 2132017700;
  public static int pref_clear_audio_cache_message = 2132017701;
  public static int pref_clear_audio_cache_title = 2132017702;
  public static int pref_clear_audio_cache_warning = 2132017703;
  public static int pref_clear_cache_key = 2132017704;
  public static int pref_clear_cache_summary = 2132017705;
  public static int pref_clear_cache_title = 2132017706;
  public static int pref_contact_support_key = 2132017707;
  public static int pref_contact_support_title = 2132017708;
  public static int pref_delete_account_confirm = 2132017709;
  public static int pref_delete_account_key = 2132017710;
  public static int pref_delete_account_title = 2132017711;
  public static int pref_delete_account_warning = 2132017712;
  public static int pref_device_name_key = 2132017713;
  public static int pref_device_name_title = 2132017714;
  public static int pref_logout_key = 2132017715;
  public static int pref_logout_summary = 2132017716;
  public static int pref_logout_title = 2132017717;
  public static int pref_manage_account_key = 2132017718;
  public static int pref_manage_account_summary = 2132017719;
  public static int pref_manage_account_title = 2132017720;
  public static int pref_max_cache_size_dialog_title = 2132017721;
  public static int pref_max_cache_size_key = 2132017722;
  public static int pref_max_cache_size_summary = 2132017723;
  public static int pref_max_cache_size_title = 2132017724;
  public static int pref_media_buffer_length_dialog_title = 2132017725;
  public static int pref_media_buffer_length_key = 2132017726;
  public static int pref_media_buffer_length_summary = 2132017727;
  public static int pref_media_buffer_length_title = 2132017728;
  public static int pref_media_hw_decoding_key = 2132017729;
  public static int pref_media_hw_decoding_summary = 2132017730;
  public static int pref_media_hw_decoding_title = 2132017731;
  public static int pref_serve_after_exit_key = 2132017732;
  public static int pref_serve_after_exit_summary = 2132017733;
  public static int pref_serve_after_exit_title = 2132017734;
  public static int pref_serve_after_startup_key = 2132017735;
  public static int pref_serve_after_startup_summary = 2132017736;
  public static int pref_serve_after_startup_title = 2132017737;
  public static int pref_serve_only_on_wifi_key = 2132017738;
  public static int pref_serve_only_on_wifi_summary = 2132017739;
  public static int pref_serve_only_on_wifi_title = 2132017740;
  public static int preferences = 2132017742;
  public static int preferences_name = 2132017743;
  public static int preparing_to_stream_file = 2132017744;
  public static int presentation = 2132017745;
  public static int previous = 2132017746;
  public static int project_id = 2132017747;
  public static int refresh = 2132017749;
  public static int reg_error_dialog_title = 2132017750;
  public static int registration = 2132017751;
  public static int remote_device = 2132017753;
  public static int remove = 2132017754;
  public static int remove_bookmark_dialog_message = 2132017755;
  public static int rename = 2132017756;
  public static int renaming = 2132017758;
  public static int renaming_file = 2132017759;
  public static int retry = 2132017763;
  public static int running = 2132017764;
  public static int save = 2132017766;
  public static int select_destination = 2132017778;
  public static int select_folder = 2132017779;
  public static int select_writable_folder = 2132017780;
  public static int selected_files = 2132017781;
  public static int send = 2132017782;
  public static int send_report = 2132017784;
  public static int server_browse_error = 2132017785;
  public static int server_disconnected_error_text = 2132017786;
  public static int server_error_text = 2132017787;
  public static int server_unavailable = 2132017789;
  public static int serving_files = 2132017790;
  public static int share_folder_action = 2132017793;
  public static int share_folder_message = 2132017794;
  public static int share_folder_read_only = 2132017795;
  public static int share_folder_success = 2132017796;
  public static int share_folder_title = 2132017797;
  public static int share_folder_user_not_signed_in_warning = 2132017799;
  public static int share_via_nokl = 2132017801;
  public static int sharing_device_name_hint = 2132017802;
  public static int sharing_device_next_action = 2132017803;
  public static int sharing_device_subtitle = 2132017804;
  public static int sharing_device_title = 2132017805;
  public static int sharing_device_title_checkbox_title = 2132017806;
  public static int show_goodsync_devices = 2132017808;
  public static int show_hide_playlist = 2132017809;
  public static int show_offline_devices = 2132017810;
  public static int show_only = 2132017811;
  /**
   * The sign_ fields run 2132017814, 816, 817, 818, 819 and 820. Only 815 is skipped, between
   * sign_in and sign_in_on_register, and sign_in_up_case, sign_up and the rest follow one apart.
   */
  public static int sign_in = 2132017814;
  public static int sign_in_on_register = 2132017816;
  public static int sign_in_up_case = 2132017817;
  public static int sign_up = 2132017818;
  public static int sign_up_on_login = 2132017819;
  public static int sign_up_up_case = 2132017820;
  public static int signing_in = 2132017821;
  public static int signing_out = 2132017822;
  public static int size = 2132017823;
  public static int skip = 2132017824;
  public static int sort = 2132017825;
  public static int sort_files = 2132017826;
  public static int source = 2132017827;
  public static int started = 2132017828;
  public static int starting = 2132017829;
  /**
   * From status_cancelled down to submitting_support_ticket, 14 fields fill 2132017831 to
   * 2132017844 without a gap. support_ticket then skips 845 and takes 2132017846.
   */
  public static int status_cancelled = 2132017831;
  public static int status_error = 2132017832;
  public static int status_executing = 2132017833;
  public static int status_pending = 2132017834;
  public static int status_success = 2132017835;
  public static int status_user_requred = 2132017836;
  public static int stopped = 2132017837;
  public static int stopping = 2132017838;
  public static int storage_permissions_fallback = 2132017839;
  public static int storage_permissions_reason = 2132017840;
  public static int stream = 2132017841;
  public static int streaming = 2132017842;
  public static int streaming_file = 2132017843;
  public static int submitting_support_ticket = 2132017844;
  public static int support_ticket = 2132017846;
  public static int support_ticket_message_hint = 2132017847;
  public static int support_ticket_sent = 2132017848;
  public static int support_ticket_subject_hint = 2132017849;
  public static int sys_log = 2132017850;
  /**
   * timeout_error_dialog_text at 2132017855 is five above sys_log at 2132017850, one more case
   * where neighbours are not consecutive.
   */
  public static int timeout_error_dialog_text = 2132017855;
  public static int to_colon = 2132017856;
  public static int to_folder = 2132017857;
  public static int today_period_title = 2132017859;
  public static int tracks_in_folder = 2132017860;
  public static int type = 2132017861;
  public static int unknown_date = 2132017864;
  public static int unknown_error = 2132017865;
  public static int upload = 2132017869;
  public static int uploading = 2132017870;
  /**
   * used_libraries_text (2132017871) comes one before used_libraries_title (2132017872), since
   * "text" sorts before "title". Pairs named the same way are ordered by their last word, not by
   * how they are used.
   */
  public static int used_libraries_text = 2132017871;
  public static int used_libraries_title = 2132017872;
  public static int user_id = 2132017873;
  public static int user_name_too_short_error_text = 2132017874;
  /**
   * video_only at 2132017882 is eight above user_name_too_short_error_text at 2132017874.
   */
  public static int video_only = 2132017882;
  public static int warning = 2132017883;
  public static int week_period_title = 2132017884;
  public static int wrong_name = 2132017886;
  public static int wrong_otp = 2132017887;
  public static int yesterday_period_title = 2132017888;
  /**
   * Highest value in the class, 2132017889. It sits 15465758 below Integer.MAX_VALUE (2147483647),
   * so adding an offset that large or larger to any ID here wraps around to a negative int.
   */
  public static int your_name = 2132017889;
}
