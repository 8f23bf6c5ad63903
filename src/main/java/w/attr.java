/*
 * Integer identifiers for styling attributes such as alpha, font provider settings, font style and
 * weight, lStar and ttcIndex, with one public static field per name.
 */
package w;

public abstract class attr {
    /**
     * The fields are not final, so they are not compile-time constants: callers read the current
     * value at run time, and any code can reassign it.
     */
    public static int alpha = 2130968632;
    public static int font = 2130969127;
    public static int fontProviderAuthority = 2130969129;
    public static int fontProviderCerts = 2130969130;
    public static int fontProviderFetchStrategy = 2130969131;
    public static int fontProviderFetchTimeout = 2130969132;
    public static int fontProviderPackage = 2130969133;
    public static int fontProviderQuery = 2130969134;
    public static int fontProviderSystemFontFamily = 2130969135;
    public static int fontStyle = 2130969136;
    public static int fontVariationSettings = 2130969137;
    public static int fontWeight = 2130969138;
    public static int lStar = 2130969242;
    public static int nestedScrollViewStyle = 2130969483;
    public static int queryPatterns = 2130969577;
    public static int shortcutMatchRequired = 2130969635;
    public static int ttcIndex = 2130969905;
}
