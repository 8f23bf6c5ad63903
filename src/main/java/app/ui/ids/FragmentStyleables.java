/*
 * Holds index constants and int arrays for two styleable attribute sets; each index selects a
 * position in the array named before its first underscore.
 */
package app.ui.ids;

public abstract class FragmentStyleables {
	// Attribute indices into the styleable arrays below.
	public static int Fragment_android_name;
	public static int Fragment_android_id = 1;
	public static int Fragment_android_tag = 2;
	public static int[] Fragment = { 16842755, 16842960, 16842961 };
	/**
	 * The name index defaults to 0 and the tag index is 1, covering both slots of this two-element
	 * array.
	 */
	public static int FragmentContainerView_android_name;
	public static int FragmentContainerView_android_tag = 1;
	public static int[] FragmentContainerView = { 16842755, 16842961 };
}
