package ui.lifecycle;

import K4.p_2;

import L4.i_2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.evvitia.filesystems.util.async.TaskScope;

public abstract class BaseViewModel extends AndroidViewModel {
    private final LifecycleOwnerImpl registry;
    private final LifecycleTaskRunner taskRunner;

    public BaseViewModel(Application app) {
        super(app);
        i_2.f(app, "app");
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

    public final void launch(p_2 block) {
        i_2.f(block, "block");
        this.taskRunner.launch(block);
    }

    protected final LifecycleTaskRunner getTaskRunner() {
        return this.taskRunner;
    }

    public final TaskScope getTaskScope() {
        return this.taskRunner.createTaskScope();
    }
}
