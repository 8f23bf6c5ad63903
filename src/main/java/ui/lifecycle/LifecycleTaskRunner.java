package ui.lifecycle;

import K4.p_2;

import L4.i_2;

import V4.A_2;

import androidx.lifecycle.LifecycleOwner;

import com.evvitia.filesystems.util.async.TaskScope;
import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

/**
 * launch uses only scope, and owner is kept solely for getOwner. Every createTaskScope call
 * returns a new TaskScope over the same scope.
 */
public final class LifecycleTaskRunner {
    private final LifecycleOwner owner;
    private final A_2 scope;

    public LifecycleTaskRunner(A_2 scope, LifecycleOwner owner) {
        i_2.f(scope, "scope");
        i_2.f(owner, "owner");
        this.scope = scope;
        this.owner = owner;
    }

    public void launch(p_2 block) {
        i_2.f(block, "block");
        UtilExtensionsKt.launchIoIn(this.scope, block);
    }

    public final LifecycleOwner getOwner() {
        return this.owner;
    }

    public final A_2 getScope() {
        return this.scope;
    }

    public TaskScope createTaskScope() {
        return new TaskScope(this.scope);
    }
}
