/*
 * Three fixed integer ids held in public static, non-final fields.
 */
package app.ui.ids;

public abstract class ViewTagIds {
	public static int fragment_container_view_tag = 2131362138;
	public static int special_effects_controller_view_tag = 2131362545;
	public static int visible_removing_fragment_view_tag = 2131362707;
}
