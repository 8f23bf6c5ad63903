package ui.lifecycle;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.async.TaskScope;

public abstract class ScopedComponent {
    private final LifecycleTaskRunner lifecycle;

    public ScopedComponent(LifecycleTaskRunner lifecycle) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
    }

    public void launch(Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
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
