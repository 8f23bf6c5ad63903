/*
 * Holds the resource id used as the tag key for a saved-state registry owner.
 */
package savedstate;

public abstract class ViewTreeIds {
    public static int view_tree_saved_state_registry_owner = 2131362704;
}
