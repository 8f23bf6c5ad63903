/*
 * A lifecycle owner driven by hand: resume moves its registry to RESUMED, and destroy moves it to
 * DESTROYED and then installs a fresh registry, so the same owner can be resumed again.
 */
package ui.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleOwnerImpl implements LifecycleOwner {
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    public final void resume() {
        this.registry.setCurrentState(Lifecycle.State.CREATED);
        this.registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public final void destroy() {
        this.registry.setCurrentState(Lifecycle.State.CREATED);
        this.registry.setCurrentState(Lifecycle.State.DESTROYED);
        // Observers registered on the old registry stay with it; getLifecycle after destroy
        // returns the new, empty one.
        this.registry = new LifecycleRegistry(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.registry;
    }
}
