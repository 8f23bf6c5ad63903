package ui.lifecycle;

import K4.p_2;

import L4.i_2;

import com.evvitia.filesystems.util.async.TaskScope;

public abstract class ScopedComponent {
    private final LifecycleTaskRunner lifecycle;

    public ScopedComponent(LifecycleTaskRunner lifecycle) {
        i_2.f(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
    }

    public void launch(p_2 block) {
        i_2.f(block, "block");
        this.lifecycle.launch(block);
    }

    protected final LifecycleTaskRunner getLifecycle() {
        return this.lifecycle;
    }

    /**
     * Each call builds a new TaskScope over the same runner scope, so keep the returned instance
     * instead of calling again.
     */
    public TaskScope getTaskScope() {
        return this.lifecycle.createTaskScope();
    }
}
