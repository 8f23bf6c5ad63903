package ui.lifecycle;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.LifecycleOwner;

import com.evvitia.filesystems.util.async.TaskScope;
import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

/**
 * launch uses only scope, and owner is kept solely for getOwner. Every createTaskScope call
 * returns a new TaskScope over the same scope.
 */
public final class LifecycleTaskRunner {
    private final LifecycleOwner owner;
    private final CoroutineScope scope;

    public LifecycleTaskRunner(CoroutineScope scope, LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.scope = scope;
        this.owner = owner;
    }

    public void launch(Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        UtilExtensionsKt.launchIoIn(this.scope, block);
    }

    public final LifecycleOwner getOwner() {
        return this.owner;
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }

    public TaskScope createTaskScope() {
        return new TaskScope(this.scope);
    }
}
