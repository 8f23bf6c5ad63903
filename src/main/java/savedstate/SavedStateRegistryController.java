/*
 * Ties a SavedStateRegistry to its owner's lifecycle and drives attaching, restoring and saving of
 * state. Instances come only from create, which calls the private constructor with a fresh
 * registry. performAttach must run while the lifecycle is still INITIALIZED; it adds a Recreator
 * observer, attaches the registry and sets a flag. performRestore attaches first if that flag is
 * unset, and it must run before the owner reaches STARTED. performSave passes the bundle straight
 * to the registry.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public final class SavedStateRegistryController {
    public static final Companion Companion = new Companion();
    /**
     * Set only by performAttach. performRestore reads it to decide whether attaching is still
     * needed.
     */
    private boolean isRestored;
    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry savedStateRegistry;

    public static final SavedStateRegistryController create(SavedStateRegistryOwner savedStateRegistryOwner) {
        return Companion.create(savedStateRegistryOwner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    private SavedStateRegistryController(SavedStateRegistryOwner savedStateRegistryOwner) {
        this.owner = savedStateRegistryOwner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Any state past INITIALIZED, including a repeat call after the owner has moved on, ends
        // in the IllegalStateException below.
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            this.savedStateRegistry.performAttach(lifecycle);
            this.isRestored = true;
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
    }

    public final void performRestore(Bundle bundle) {
        // Example: if called first while the owner is INITIALIZED, this attaches and then
        // restores. If the owner is already CREATED and not yet attached, performAttach throws
        // first.
        if (!this.isRestored) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        // STARTED, RESUMED and any later state are refused, so restoring happens only in the early
        // lifecycle states.
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            this.savedStateRegistry.performRestore(bundle);
            return;
        }
        throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.getCurrentState()).toString());
    }

    public final void performSave(Bundle bundle) {
        // No lifecycle check happens here; the registry decides what is written into the bundle.
        this.savedStateRegistry.performSave(bundle);
    }

    public static final class Companion {

        private Companion() {
        }

        public final SavedStateRegistryController create(SavedStateRegistryOwner savedStateRegistryOwner) {
            return new SavedStateRegistryController(savedStateRegistryOwner);
        }
    }
}
