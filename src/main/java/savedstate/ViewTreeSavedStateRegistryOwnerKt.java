/*
 * Attaches a saved-state registry owner to a view as a tag under the ViewTreeIds key; setting it
 * again replaces the earlier owner.
 */
package savedstate;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

public abstract class ViewTreeSavedStateRegistryOwnerKt {
    public static final void set(View view, SavedStateRegistryOwner savedStateRegistryOwner) {
        view.setTag(ViewTreeIds.view_tree_saved_state_registry_owner, savedStateRegistryOwner);
    }
}
