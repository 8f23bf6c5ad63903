/*
 * Maps color names to int values held in public static fields of an abstract class, read as
 * ColorIds.name with no instance. The values rise in declaration order from 2131099673 to
 * 2131100481 without touching the ranges of the other classes here. The fields are not final, so
 * they are not compile-time constants. A switch cannot use them as case labels, and each read
 * takes the field's current value at run time.
 */
package app.resources3;

public abstract class ColorIds {
    /**
     * Neighbouring values need not differ by one. After accent_light at 2131099674 the next field,
     * accent_selected, is 2131099677, so no value can be worked out by counting declarations.
     */
    public static int accent = 2131099673;
    public static int accent_light = 2131099674;
    public static int accent_selected = 2131099677;
    public static int accent_to_be_applied_with_0_2_alpha = 2131099678;
    public static int black = 2131099685;
    public static int black_button_tint = 2131099686;
    public static int border = 2131099690;
    public static int brand_1 = 2131099692;
    public static int brand_2 = 2131099693;
    public static int brand_3 = 2131099694;
    public static int button_disabled = 2131099705;
    public static int button_disabled_background = 2131099706;
    public static int button_disabled_text = 2131099707;
    public static int button_enabled_background = 2131099708;
    public static int button_enabled_text = 2131099709;
    public static int contained_button_background = 2131099719;
    public static int contained_button_text = 2131099720;
    public static int default_view_background = 2131099723;
    public static int delete = 2131099724;
    public static int divider = 2131099774;
    public static int error = 2131099779;
    public static int filter_background = 2131099782;
    public static int focusable_item_tint = 2131099784;
    public static int logo3_background = 2131099790;
    /**
     * Numbering jumps here by 624, from 2131099790 for logo3_background to 2131100414. The twelve
     * new-prefixed fields then run in steps of one up to 2131100425 for newSystemBars.
     */
    public static int newAppBar = 2131100414;
    public static int newBackground = 2131100415;
    public static int newOnPrimary = 2131100416;
    public static int newOnPrimaryVariant = 2131100417;
    public static int newOnSecondary = 2131100418;
    public static int newPrimary = 2131100419;
    public static int newPrimaryDark = 2131100420;
    public static int newSecondary = 2131100421;
    public static int newSecondaryDark = 2131100422;
    public static int newSecondaryLight = 2131100423;
    public static int newSurface = 2131100424;
    public static int newSystemBars = 2131100425;
    public static int primary = 2131100430;
    public static int primary_dark = 2131100431;
    public static int red = 2131100442;
    public static int sl_bottom_nav = 2131100456;
    public static int text_light = 2131100463;
    public static int text_primary = 2131100464;
    public static int text_secondary = 2131100465;
    public static int video_player_background = 2131100468;
    public static int white = 2131100480;
    public static int window_background = 2131100481;
}
