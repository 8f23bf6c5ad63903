/*
 * Binds a bottom bar rooted at a CoordinatorLayout, looking up the BottomAppBar and a centered
 * action Button and exposing them with the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomappbar.BottomAppBar;

import app.resources3.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomBarBinding implements ViewBinding {
    private final CoordinatorLayout root;
    public final BottomAppBar bottomAppBar;
    public final Button btCenteredAction;
    public final CoordinatorLayout container;

    private BottomBarBinding(CoordinatorLayout root, BottomAppBar bottomAppBar, Button btCenteredAction, CoordinatorLayout container) {
        this.root = root;
        this.bottomAppBar = bottomAppBar;
        this.btCenteredAction = btCenteredAction;
        this.container = container;
    }

    /**
     * The app bar is looked up before the button; on the first miss id still names that view, and
     * the method throws NullPointerException with its resource name.
     */
    public static BottomBarBinding bind(View rootView) {
        int id = ViewIds.bottomAppBar;
        BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
        if (bottomAppBar != null) {
            id = ViewIds.btCenteredAction;
            Button btCenteredAction = ViewBindings.findChildViewById(rootView, id);
            if (btCenteredAction != null) {
                // The same root view fills both root and container, so getRoot and container are
                // one object; a root of another type throws ClassCastException.
                return new BottomBarBinding((CoordinatorLayout)rootView, bottomAppBar, btCenteredAction, (CoordinatorLayout)rootView);
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
