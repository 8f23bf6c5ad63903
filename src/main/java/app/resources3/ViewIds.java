/*
 * Holds 384 named int values in public static, non-final fields of an abstract class, read
 * statically as ViewIds.name. Values rise strictly with declaration order, from 2131361841 at
 * actionButton to 2131362719 at zero, so no two fields share a value, although many numbers in
 * that span belong to no field. Names are listed in character-code order, with uppercase letters
 * before the underscore and the underscore before lowercase letters, and same-prefix names
 * therefore end up in contiguous numeric runs. The whole span lies below LayoutIds, MenuIds,
 * DrawableIds2 and RawIds, whose lowest value is LayoutIds' 2131558400, so none of their values
 * repeat here.
 */
package app.resources3;

/**
 * Abstract, so it cannot be instantiated with new; all 384 members are static fields and no
 * instance state exists.
 */
public abstract class ViewIds
{
    /**
     * Because these fields are not final, none of them is a compile-time constant. Each read
     * fetches the current value at run time, no field can serve as a switch case label, and an
     * assignment from any code changes the value for every later reader.
     */
    public static int actionButton = 2131361841;
    /**
     * The sixteen action_ fields lie between 2131361852 and 2131361877 with holes: no field holds
     * 2131361853, 2131361854, 2131361858, 2131361860, 2131361862 through 2131361866, or
     * 2131361875. actionButton comes first because 'B' sorts before '_'.
     */
    public static int action_cancel = 2131361852;
    public static int action_copy = 2131361855;
    public static int action_cut = 2131361856;
    public static int action_delete = 2131361857;
    public static int action_download = 2131361859;
    public static int action_info = 2131361861;
    public static int action_open_with = 2131361867;
    public static int action_paste = 2131361868;
    public static int action_rename = 2131361869;
    public static int action_save = 2131361870;
    public static int action_send = 2131361871;
    public static int action_share = 2131361872;
    public static int action_share_folder = 2131361873;
    public static int action_stream = 2131361874;
    public static int action_toggle_bookmark = 2131361876;
    public static int action_view_info = 2131361877;
    /**
     * The four actionbar_compat fields take consecutive values from 2131361878 to 2131361881,
     * directly after action_view_info at 2131361877.
     */
    public static int actionbar_compat = 2131361878;
    public static int actionbar_compat_item_refresh = 2131361879;
    public static int actionbar_compat_item_refresh_progress = 2131361880;
    public static int actionbar_compat_title = 2131361881;
    public static int appbarView = 2131361895;
    public static int arrow = 2131361897;
    public static int artistName = 2131361898;
    public static int audioArtist = 2131361901;
    public static int audioPlayListView = 2131361902;
    public static int audioPrevious = 2131361903;
    public static int audioStop = 2131361904;
    public static int audio_play_list_item = 2131361905;
    public static int audio_player_control_panel = 2131361906;
    public static int backgroundView = 2131361911;
    public static int backspace = 2131361912;
    public static int bookmark = 2131361919;
    public static int bookmarkSubtitleText = 2131361920;
    public static int bookmarkTitleText = 2131361921;
    public static int bookmarksRecycler = 2131361922;
    public static int bookmarksTitleText = 2131361923;
    public static int bottomAppBar = 2131361925;
    public static int bottomAudioBar = 2131361926;
    public static int bottomBars = 2131361927;
    public static int bottomNavigationBar = 2131361928;
    /**
     * The br fields take six consecutive values, from 2131361933 for brLocation through 2131361938
     * for brTitles, and browseRecycler follows at 2131361939.
     */
    public static int brLocation = 2131361933;
    public static int brMime = 2131361934;
    public static int brModtime = 2131361935;
    public static int brName = 2131361936;
    public static int brSize = 2131361937;
    public static int brTitles = 2131361938;
    public static int browseRecycler = 2131361939;
    /**
     * Eleven bt fields run consecutively from 2131361945 at btCenteredAction to 2131361955 at
     * btViewType.
     */
    public static int btCenteredAction = 2131361945;
    public static int btFilterType = 2131361946;
    public static int btGoToSignIn = 2131361947;
    public static int btGoToSignUp = 2131361948;
    public static int btNext = 2131361949;
    public static int btRetry = 2131361950;
    public static int btSignIn = 2131361951;
    public static int btSignUp = 2131361952;
    public static int btSortOrder = 2131361953;
    public static int btSwitch = 2131361954;
    public static int btViewType = 2131361955;
    public static int buttonNext = 2131361957;
    public static int buttonPause = 2131361959;
    public static int buttonPlay = 2131361960;
    public static int cacheProgress = 2131361962;
    /**
     * cancelButton at 2131361965 and cancel_button at 2131361967 are distinct fields with distinct
     * values. The camel-case spelling sorts first because 'B' has a lower character code than '_'.
     */
    public static int cancelButton = 2131361965;
    public static int cancel_button = 2131361967;
    public static int cbReadOnly = 2131361971;
    public static int cbShare = 2131361972;
    /**
     * cb_AppLog and cb_SysLog, at 2131361973 and 2131361974, come after cbReadOnly and cbShare
     * because uppercase letters sort before the underscore.
     */
    public static int cb_AppLog = 2131361973;
    public static int cb_SysLog = 2131361974;
    public static int centeredTitle = 2131361980;
    public static int check = 2131361984;
    public static int clBottom = 2131361989;
    public static int clRoot = 2131361990;
    public static int content = 2131362001;
    public static int coordinatorView = 2131362007;
    public static int copy = 2131362008;
    public static int copyButton = 2131362009;
    public static int createNewNameBtn = 2131362013;
    public static int cut = 2131362017;
    public static int cvDownload = 2131362018;
    public static int cvDownloadAll = 2131362019;
    public static int date = 2131362020;
    public static int delete = 2131362026;
    public static int deleteButton = 2131362027;
    public static int descriptionTextVew = 2131362030;
    /**
     * The five destination fields hold 2131362036 through 2131362040, and the five source fields
     * hold 2131362538 through 2131362542 with the same suffixes in the same order. Each source
     * value therefore exceeds its destination partner by 502; for example, 2131362538 minus
     * 2131362036 is 502.
     */
    public static int destinationDateTextView = 2131362036;
    public static int destinationFilenameTextView = 2131362037;
    public static int destinationImageView = 2131362038;
    public static int destinationSizeTextView = 2131362039;
    public static int destinationTitleTextView = 2131362040;
    public static int devicesText = 2131362041;
    public static int divider = 2131362051;
    public static int download = 2131362053;
    public static int downloadsButton = 2131362054;
    public static int downloadsButtonArea = 2131362055;
    public static int drawer_layout = 2131362064;
    public static int drawer_logo = 2131362065;
    public static int drawer_username = 2131362066;
    public static int edit_actions = 2131362073;
    /**
     * The digit-word names from zero to nine are placed by spelling, not by the number they name:
     * eight is 2131362076, one is 2131362386, two is 2131362685, and zero, the last field, is
     * 2131362719.
     */
    public static int eight = 2131362076;
    public static int emptyFolderText = 2131362080;
    public static int entryComment = 2131362086;
    public static int entryContextMenu = 2131362087;
    public static int entryImage = 2131362088;
    public static int entryTitle = 2131362089;
    /**
     * The eight et fields fill 2131362090 through 2131362097 without holes; etName at 2131362093
     * is three past etDeviceName.
     */
    public static int etDeviceName = 2131362090;
    public static int etEmail = 2131362091;
    public static int etLoginOrEmail = 2131362092;
    public static int etName = 2131362093;
    public static int etOtp = 2131362094;
    public static int etPassword = 2131362095;
    public static int etRepeatPassword = 2131362096;
    public static int etUserName = 2131362097;
    public static int expandButton = 2131362099;
    public static int failedLoadInfo = 2131362103;
    public static int failedLoadText = 2131362104;
    public static int fcv = 2131362108;
    /**
     * Fourteen fields from fileActionBar at 2131362109 to filesRecycler at 2131362122 occupy
     * consecutive values. fcv sits just below them at 2131362108.
     */
    public static int fileActionBar = 2131362109;
    public static int fileBrowserView = 2131362110;
    public static int fileEntriesView = 2131362111;
    public static int fileFilterBar = 2131362112;
    public static int fileListItem = 2131362113;
    public static int fileMenuInfo = 2131362114;
    public static int fileOperationBar = 2131362115;
    public static int fileOperationNotification = 2131362116;
    public static int fileSelectionBar = 2131362117;
    /**
     * This file_info is 2131362118, unrelated to LayoutIds.file_info at 2131558491; only the class
     * qualifier tells the two apart.
     */
    public static int file_info = 2131362118;
    public static int filenameEditText = 2131362119;
    public static int filenameEditTextLayout = 2131362120;
    public static int filenameText = 2131362121;
    public static int filesRecycler = 2131362122;
    public static int five = 2131362132;
    public static int four = 2131362137;
    public static int fromPathText = 2131362139;
    public static int gridBrowseEntryView = 2131362148;
    public static int historyButton = 2131362155;
    public static int historyButtonArea = 2131362156;
    public static int homeButton = 2131362159;
    public static int homeButtonArea = 2131362160;
    public static int ibClose = 2131362164;
    public static int icon = 2131362165;
    public static int iconImage = 2131362166;
    /**
     * Fourteen il fields hold 2131362172 through 2131362185 consecutively, beginning with
     * ilAppBar.
     */
    public static int ilAppBar = 2131362172;
    public static int ilAudioBar = 2131362173;
    public static int ilAudioPlayer = 2131362174;
    public static int ilBottomBar = 2131362175;
    public static int ilDeviceName = 2131362176;
    public static int ilEmail = 2131362177;
    public static int ilFileSharing = 2131362178;
    public static int ilFileTaskBar = 2131362179;
    public static int ilLoginOrEmail = 2131362180;
    public static int ilName = 2131362181;
    public static int ilPassword = 2131362182;
    public static int ilRepeatPassword = 2131362183;
    public static int ilToolbar = 2131362184;
    public static int ilUserName = 2131362185;
    /**
     * image, imageCover and image_view take 2131362186 to 2131362188 in that order: the shortest
     * name comes first, then 'C', then '_'.
     */
    public static int image = 2131362186;
    public static int imageCover = 2131362187;
    public static int image_view = 2131362188;
    public static int inputScrollView = 2131362193;
    public static int ivAppLogo = 2131362199;
    public static int ivCache = 2131362200;
    public static int ivDownloadAll = 2131362201;
    public static int ivImage = 2131362202;
    public static int ivScheduled = 2131362203;
    public static int keepLayout = 2131362206;
    public static int keyboardLayout = 2131362207;
    public static int lError = 2131362208;
    public static int lOtpInfo = 2131362209;
    public static int lPinPad = 2131362210;
    public static int lPrefsBar = 2131362211;
    /**
     * layoutProgress at 2131362214 follows the lError to lPrefsBar run at 2131362208 through
     * 2131362211, because capitalised second letters sort before lowercase ones. 2131362212 and
     * 2131362213 hold no field.
     */
    public static int layoutProgress = 2131362214;
    public static int lbl_flog = 2131362215;
    public static int lbl_lerror = 2131362216;
    public static int list = 2131362223;
    public static int llBottomBars = 2131362226;
    public static int llFail = 2131362227;
    public static int llPanel = 2131362228;
    public static int llProgress = 2131362229;
    public static int loadProgress = 2131362230;
    public static int logoImage = 2131362232;
    /**
     * mainContentView at 2131362235 and main_content at 2131362236 are two separate fields with
     * adjacent values, not two names for one value.
     */
    public static int mainContentView = 2131362235;
    public static int main_content = 2131362236;
    /**
     * The six media fields hold 2131362262 through 2131362267 consecutively.
     */
    public static int mediaControls = 2131362262;
    public static int mediaCurrentTime = 2131362263;
    public static int mediaProgress = 2131362264;
    public static int mediaSeekBar = 2131362265;
    public static int mediaTimers = 2131362266;
    public static int mediaTotalTime = 2131362267;
    /**
     * Eighteen menu fields run from 2131362269 at menuCollapsedSettings to 2131362286 at menu_top.
     * messageEdit at 2131362288 separates them from the mi fields.
     */
    public static int menuCollapsedSettings = 2131362269;
    public static int menuCreateFolder = 2131362270;
    public static int menuFileBrowser = 2131362271;
    public static int menuOpenFileLocation = 2131362272;
    public static int menuSettings = 2131362273;
    public static int menu_about = 2131362274;
    public static int menu_bookmarks = 2131362275;
    public static int menu_bottom = 2131362276;
    public static int menu_contact_support = 2131362277;
    public static int menu_downloads = 2131362278;
    public static int menu_filters = 2131362279;
    public static int menu_history = 2131362280;
    public static int menu_list = 2131362281;
    public static int menu_refresh = 2131362282;
    public static int menu_send_report = 2131362283;
    public static int menu_servers = 2131362284;
    public static int menu_settings = 2131362285;
    public static int menu_top = 2131362286;
    public static int messageEdit = 2131362288;
    /**
     * Eleven mi fields hold 2131362289 through 2131362299. middleControls then skips 2131362300
     * and lands on 2131362301, because "mis" sorts before "mid".
     */
    public static int miCancel = 2131362289;
    public static int miClearFolders = 2131362290;
    public static int miClearHistory = 2131362291;
    public static int miCreateFolder = 2131362292;
    public static int miPaste = 2131362293;
    public static int miPasteText = 2131362294;
    public static int miPreferences = 2131362295;
    public static int miRefresh = 2131362296;
    public static int miSelectFolder = 2131362297;
    public static int miShowGoodSyncDevices = 2131362298;
    public static int miShowOfflineDevices = 2131362299;
    public static int middleControls = 2131362301;
    public static int moveButton = 2131362310;
    public static int name = 2131362335;
    public static int nav_graph_main = 2131362337;
    /**
     * The nine nd fields occupy 2131362346 through 2131362354 without holes.
     */
    public static int ndDeviceName = 2131362346;
    public static int ndFileConflict = 2131362347;
    public static int ndFileInfo = 2131362348;
    public static int ndFileMenu = 2131362349;
    public static int ndGsConnectBasicAuth = 2131362350;
    public static int ndHistoryMenu = 2131362351;
    public static int ndOtp = 2131362352;
    public static int ndSelectNewName = 2131362353;
    public static int ndShareFolder = 2131362354;
    public static int nextButton = 2131362360;
    /**
     * The twelve nf fields occupy 2131362361 through 2131362372 without holes.
     */
    public static int nfAbout = 2131362361;
    public static int nfDownloads = 2131362362;
    public static int nfFileBrowser = 2131362363;
    public static int nfHistory = 2131362364;
    public static int nfLogin = 2131362365;
    public static int nfMain = 2131362366;
    public static int nfPartitions = 2131362367;
    public static int nfPreferences = 2131362368;
    public static int nfRegister = 2131362369;
    public static int nfShareDevice = 2131362370;
    public static int nfSupportTicket = 2131362371;
    public static int nfWelcome = 2131362372;
    public static int nine = 2131362373;
    public static int nvBottom = 2131362382;
    public static int one = 2131362386;
    public static int open_with = 2131362387;
    public static int operationTypeText = 2131362388;
    public static int optionsFragmentView = 2131362389;
    public static int overwriteButton = 2131362393;
    public static int overwriteLayout = 2131362394;
    public static int pageCounterText = 2131362396;
    public static int pagerAudioCovers = 2131362397;
    public static int pagerPdfPages = 2131362398;
    public static int pauseButton = 2131362407;
    public static int pbProgress = 2131362408;
    public static int pdfPage = 2131362409;
    public static int piProgress = 2131362412;
    public static int playButton = 2131362414;
    public static int playListWrapper = 2131362415;
    public static int player_view = 2131362417;
    public static int playlist_show_hide = 2131362418;
    public static int prevButton = 2131362427;
    public static int progress = 2131362428;
    /**
     * progress, progressBar, progressLayout and progress_bar are four distinct fields at
     * 2131362428 through 2131362431; progressBar and progress_bar differ by 2.
     */
    public static int progressBar = 2131362429;
    public static int progressLayout = 2131362430;
    public static int progress_bar = 2131362431;
    public static int recyclerBookmarks = 2131362439;
    public static int recycler_view = 2131362440;
    public static int rememberCheckBox = 2131362441;
    public static int remote_actions = 2131362442;
    public static int rename = 2131362446;
    public static int retryButton = 2131362448;
    public static int root = 2131362454;
    /**
     * Seven rv fields hold 2131362458 through 2131362464 consecutively.
     */
    public static int rvBookmarks = 2131362458;
    public static int rvEntries = 2131362459;
    public static int rvGoodSyncDevices = 2131362460;
    public static int rvImages = 2131362461;
    public static int rvItems = 2131362462;
    public static int rvNoklDevices = 2131362463;
    public static int rvPartitions = 2131362464;
    public static int sbState = 2131362468;
    public static int sb_log_progress = 2131362469;
    public static int scr_view = 2131362471;
    public static int scrollView = 2131362476;
    /**
     * seekBarHalf at 2131362503 follows scrollView at 2131362476, so the 26 values between them
     * have no field.
     */
    public static int seekBarHalf = 2131362503;
    public static int selectionImage = 2131362508;
    public static int selectionLayout = 2131362509;
    public static int serverEntriesView = 2131362511;
    public static int serversRecycler = 2131362512;
    public static int seven = 2131362513;
    public static int six = 2131362521;
    public static int size = 2131362522;
    public static int sizeLeftText = 2131362523;
    public static int sizeSpeedText = 2131362524;
    public static int skipButton = 2131362525;
    public static int songName = 2131362535;
    public static int sortOrderButton = 2131362536;
    public static int sortTypeText = 2131362537;
    public static int sourceDateTextView = 2131362538;
    public static int sourceFilenameTextView = 2131362539;
    public static int sourceImageView = 2131362540;
    public static int sourceSizeTextView = 2131362541;
    public static int sourceTitleTextView = 2131362542;
    public static int srlRefresh = 2131362556;
    public static int statusText = 2131362564;
    public static int subjectEdit = 2131362568;
    public static int swipe_container = 2131362576;
    public static int swipeableBar = 2131362577;
    public static int text = 2131362593;
    public static int textArtist = 2131362595;
    public static int textTitle = 2131362600;
    public static int three = 2131362613;
    public static int timeLeftText = 2131362615;
    public static int time_left = 2131362616;
    public static int title = 2131362617;
    public static int titleText = 2131362620;
    public static int titleTextView = 2131362621;
    public static int titleTxtV = 2131362622;
    /**
     * Twenty to fields run consecutively from 2131362624 at toAbout to 2131362643 at
     * toWelcomeScreen, and toggle follows at 2131362644. A suffix shared with an nf or nd field
     * does not tie the values together: toAbout is 2131362624 while nfAbout is 2131362361.
     */
    public static int toAbout = 2131362624;
    public static int toDeviceName = 2131362625;
    public static int toFileBrowser = 2131362626;
    public static int toFileConflictDialog = 2131362627;
    public static int toFileInfoDialog = 2131362628;
    public static int toFileMenuDialog = 2131362629;
    public static int toGsConnectBasicAuth = 2131362630;
    public static int toHistoryMenu = 2131362631;
    public static int toLogin = 2131362632;
    public static int toMain = 2131362633;
    public static int toOtp = 2131362634;
    public static int toPartitions = 2131362635;
    public static int toPathText = 2131362636;
    public static int toPreferences = 2131362637;
    public static int toRegister = 2131362638;
    public static int toSelectNewNameDialog = 2131362639;
    public static int toShareDevice = 2131362640;
    public static int toShareFolderDialog = 2131362641;
    public static int toSupportTicket = 2131362642;
    public static int toWelcomeScreen = 2131362643;
    public static int toggle = 2131362644;
    public static int toolbar = 2131362645;
    public static int topAppBar = 2131362647;
    public static int topBars = 2131362648;
    public static int topPanel = 2131362649;
    public static int topToolbar = 2131362650;
    /**
     * Twenty-five tv fields fill 2131362660 through 2131362684 without holes, and two follows at
     * 2131362685.
     */
    public static int tvBookmarks = 2131362660;
    public static int tvError = 2131362661;
    public static int tvFail = 2131362662;
    public static int tvFilterType = 2131362663;
    public static int tvFolderEmpty = 2131362664;
    public static int tvGoodSyncDevices = 2131362665;
    public static int tvLocationText = 2131362666;
    public static int tvLocationTitle = 2131362667;
    public static int tvMessage = 2131362668;
    public static int tvMimeText = 2131362669;
    public static int tvMimeTitle = 2131362670;
    public static int tvModTimeText = 2131362671;
    public static int tvModTimeTitle = 2131362672;
    public static int tvNameText = 2131362673;
    public static int tvNameTitle = 2131362674;
    public static int tvNoklDevices = 2131362675;
    public static int tvProgress = 2131362676;
    public static int tvSharingMessage = 2131362677;
    public static int tvSharingState = 2131362678;
    public static int tvSharingTitle = 2131362679;
    public static int tvSizeText = 2131362680;
    public static int tvSizeTitle = 2131362681;
    public static int tvSortType = 2131362682;
    public static int tvSubtitle = 2131362683;
    public static int tvTitle = 2131362684;
    public static int two = 2131362685;
    /**
     * txt_flog and txt_lerror at 2131362686 and 2131362687 share suffixes with lbl_flog and
     * lbl_lerror at 2131362215 and 2131362216. They are separate fields far apart in value.
     */
    public static int txt_flog = 2131362686;
    public static int txt_lerror = 2131362687;
    public static int userid_first_letter = 2131362693;
    public static int vOverlay = 2131362694;
    public static int version = 2131362695;
    public static int videoView = 2131362697;
    public static int view = 2131362698;
    public static int viewTypeButton = 2131362699;
    public static int vpImages = 2131362708;
    public static int webView = 2131362709;
    /**
     * zero holds 2131362719, the highest value in the class and 878 above actionButton's
     * 2131361841.
     */
    public static int zero = 2131362719;

}
