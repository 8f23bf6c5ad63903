package ui.lifecycle;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.evvitia.filesystems.util.async.TaskScope;

public abstract class BaseViewModel extends AndroidViewModel {
    private final LifecycleOwnerImpl registry;
    private final LifecycleTaskRunner taskRunner;

    public BaseViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        // resume() runs before the runner is built, so the runner receives an owner that has
        // already gone through resume().
        this.registry = new LifecycleOwnerImpl();
        this.registry.resume();
        this.taskRunner = new LifecycleTaskRunner(ViewModelKt.getViewModelScope(this), this.registry);
    }

    /**
     * destroy() runs after super.onCleared(). viewModelScope, which the runner launches into, is
     * cancelled when the model is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        this.registry.destroy();
    }

    public final void launch(Function2 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.taskRunner.launch(block);
    }

    protected final LifecycleTaskRunner getTaskRunner() {
        return this.taskRunner;
    }

    public final TaskScope getTaskScope() {
        return this.taskRunner.createTaskScope();
    }
}
