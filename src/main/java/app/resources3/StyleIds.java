/*
 * Maps 94 style names to distinct int IDs through public, non-final static fields of an abstract
 * class with no methods. Values run from 2132082697 to 2132083553, with gaps between many
 * neighbours. Names are listed in ASCII order, but that does not always match numeric order: the
 * NoklTextStyle fields come before the NoklText_ fields in the source yet carry higher values.
 */
package app.resources3;

/**
 * Declared abstract and holding only static fields, so the type is never instantiated directly and
 * serves as a holder for the names below.
 */
public abstract class StyleIds
{
  public static int AppBottomSheetDialogTheme = 2132082697;
  public static int AppButtonBorderless = 2132082698;
  public static int AppButtonBorderless_16 = 2132082699;
  public static int AppButtonBorderless_16_Accent = 2132082700;
  public static int AppButtonBorderless_16_Accent_Margin8 = 2132082701;
  public static int AppDialogButton = 2132082702;
  public static int AppDialogTitle = 2132082703;
  public static int AppModalStyle = 2132082704;
  public static int AppTextView = 2132082705;
  public static int AppTextView_14 = 2132082706;
  public static int AppTextView_14_Hint = 2132082707;
  public static int AppTextView_14_Secondary = 2132082708;
  public static int AppTextView_14_Secondary_OneLine = 2132082709;
  public static int AppTextView_16 = 2132082710;
  public static int AppTextView_16_Secondary = 2132082711;
  public static int AppTextView_16_Secondary_OneLine = 2132082712;
  public static int AppTextView_18 = 2132082713;
  public static int AppTextView_18_Secondary = 2132082714;
  public static int AppTextView_18_TwoLines = 2132082715;
  public static int AppTextView_20 = 2132082716;
  public static int AppTextView_20_Margin16 = 2132082717;
  public static int AudioNotificationButton = 2132082718;
  public static int Bar_Bottom = 2132082719;
  /**
   * Button_Filled at 2132082998 is 279 above Bar_Bottom at 2132082719, the widest gap between
   * listed neighbours in this class.
   */
  public static int Button_Filled = 2132082998;
  public static int Button_Outlined = 2132082999;
  public static int Button_Text = 2132083000;
  public static int ContainedButton = 2132083004;
  public static int ContainedButton_Credentials = 2132083005;
  public static int ContainedButton_Welcome = 2132083006;
  public static int CustomDialog = 2132083007;
  public static int Dialog_Alert = 2132083008;
  public static int Dialog_Alert_Button = 2132083009;
  public static int DocumentViewerTheme = 2132083010;
  public static int FullscreenDialogTheme = 2132083011;
  public static int HorizontalGuideline = 2132083012;
  public static int HorizontalSpace = 2132083013;
  /**
   * NoklActionModeStyle to NoklImageButton take 2132083034 to 2132083038. The numeric run then
   * continues with NoklText_Audio_Playlist_Subtitle at 2132083039, which is listed further down.
   */
  public static int NoklActionModeStyle = 2132083034;
  public static int NoklActionModeTitleTextStyle = 2132083035;
  public static int NoklAppBar = 2132083036;
  public static int NoklClickable = 2132083037;
  public static int NoklImageButton = 2132083038;
  /**
   * NoklTextStyle sorts before NoklText_ because 'S' (83) precedes '_' (95) in ASCII. Its value,
   * 2132083064, is still higher than every NoklText_ field, which span 2132083039 to 2132083063.
   */
  public static int NoklTextStyle = 2132083064;
  public static int NoklTextStyle_Body2 = 2132083065;
  public static int NoklTextStyle_Button = 2132083066;
  public static int NoklTextStyle_Caption = 2132083067;
  public static int NoklTextStyle_H6 = 2132083068;
  public static int NoklTextStyle_Subtitle1 = 2132083069;
  public static int NoklTextStyle_Subtitle2 = 2132083070;
  public static int NoklText_Audio_Playlist_Subtitle = 2132083039;
  public static int NoklText_Audio_Playlist_Title = 2132083040;
  public static int NoklText_Audio_Time = 2132083041;
  public static int NoklText_Bar_App_Subtitle = 2132083042;
  public static int NoklText_Bar_App_Title = 2132083043;
  public static int NoklText_Bar_Audio_Subtitle = 2132083044;
  public static int NoklText_Bar_Audio_Title = 2132083045;
  public static int NoklText_Bar_FileOperation_Filename = 2132083046;
  public static int NoklText_Bar_FileOperation_Paths = 2132083047;
  public static int NoklText_Bar_FileOperation_SizeSpeed = 2132083048;
  public static int NoklText_Bar_Filter = 2132083049;
  public static int NoklText_Bar_Tool_Dark = 2132083050;
  public static int NoklText_Bar_Tool_Light = 2132083051;
  public static int NoklText_Bookmark_Subtitle = 2132083052;
  public static int NoklText_Bookmark_Title = 2132083053;
  public static int NoklText_Bookmarks_Title = 2132083054;
  public static int NoklText_Credentials_Hint = 2132083055;
  public static int NoklText_File_Grid_Subtitle = 2132083056;
  public static int NoklText_File_Grid_Title = 2132083057;
  public static int NoklText_File_List_Subtitle = 2132083058;
  public static int NoklText_File_List_Title = 2132083059;
  public static int NoklText_Pdf_Counter = 2132083060;
  public static int NoklText_Server_Grid_Subtitle = 2132083061;
  public static int NoklText_Server_Grid_Title = 2132083062;
  public static int NoklText_Welcome_Title = 2132083063;
  /**
   * The OverwriteDialog fields resume the numeric run at 2132083071, one above
   * NoklTextStyle_Subtitle2's 2132083070. PinCodeButton continues it at 2132083077.
   */
  public static int OverwriteDialogDateTextView = 2132083071;
  public static int OverwriteDialogDescriptionTextView = 2132083072;
  public static int OverwriteDialogFileTitleTextView = 2132083073;
  public static int OverwriteDialogFilenameTextView = 2132083074;
  public static int OverwriteDialogImageView = 2132083075;
  public static int OverwriteDialogSizeTextView = 2132083076;
  public static int PinCodeButton = 2132083077;
  /**
   * SeekBar jumps to 2132083140, 63 above PinCodeButton. TextButton then follows at 2132083325.
   */
  public static int SeekBar = 2132083140;
  public static int TextButton = 2132083325;
  public static int TextButton_CredentialsHint = 2132083326;
  public static int TextButton_Overwrite = 2132083327;
  public static int TextButton_Welcome = 2132083328;
  public static int TextInput_EditText = 2132083329;
  public static int TextInput_EditText_NoHint = 2132083330;
  public static int TextInput_Layout = 2132083331;
  public static int TextInput_Theme = 2132083332;
  /**
   * The three Theme_NoklAppTheme fields are consecutive, 2132083435 to 2132083437, so each variant
   * has its own ID one apart.
   */
  public static int Theme_NoklAppTheme = 2132083435;
  public static int Theme_NoklAppTheme_Fullscreen = 2132083436;
  public static int Theme_NoklAppTheme_Fullscreen_Dark = 2132083437;
  public static int VerticalGuideline = 2132083552;
  /**
   * Highest value in the class, one above VerticalGuideline's 2132083552.
   */
  public static int VerticalSpace = 2132083553;
}
