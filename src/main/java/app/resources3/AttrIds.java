/*
 * Holds named int values as public static fields of an abstract class, so callers read
 * AttrIds.name without an instance. The values rise in declaration order from 2130968615 to
 * 2130969619, a range none of the other classes here uses.
 */
package app.resources3;

public abstract class AttrIds {
    public static int actionbarCompatItemHomeStyle = 2130968615;
    public static int actionbarCompatItemStyle = 2130968616;
    public static int actionbarCompatProgressIndicatorStyle = 2130968617;
    public static int actionbarCompatTitleStyle = 2130968618;
    public static int borderDrawable = 2130968705;
    public static int colorSurface = 2130968880;
    public static int controlMainColor = 2130968922;
    public static int maskDrawable = 2130969352;
    /**
     * The twelve new-prefixed names reuse names from ColorIds but with other numbers: newAppBar is
     * 2130969485 here and 2131100414 there, so the class read decides the value.
     */
    public static int newAppBar = 2130969485;
    public static int newBackground = 2130969486;
    public static int newOnPrimary = 2130969487;
    public static int newOnPrimaryVariant = 2130969488;
    public static int newOnSecondary = 2130969489;
    public static int newPrimary = 2130969490;
    public static int newPrimaryDark = 2130969491;
    public static int newSecondary = 2130969492;
    public static int newSecondaryDark = 2130969493;
    public static int newSecondaryLight = 2130969494;
    public static int newSurface = 2130969495;
    public static int newSystemBars = 2130969496;
    public static int selectable_item_background = 2130969618;
    public static int selectable_item_background_borderless = 2130969619;
}
