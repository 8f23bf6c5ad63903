/*
 * Gives view models a LifecycleTaskRunner that is bound to viewModelScope and to an owner that is
 * resumed when the view model is built and destroyed in onCleared. launch, getTaskScope and their
 * aliases all go through this runner.
 */
package ui.lifecycle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evvitia.filesystems.util.async.TaskScope
import kotlinx.coroutines.CoroutineScope

abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {
    private val registry = LifecycleOwnerImpl()
    protected val taskRunner: LifecycleTaskRunner

    init {
        this.registry.resume()
        this.taskRunner = LifecycleTaskRunner(viewModelScope, this.registry)
    }

    override fun onCleared() {
        super.onCleared()
        this.registry.destroy()
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        this.taskRunner.launch(block)
    }

    /**
     * Each call wraps viewModelScope in a new TaskScope.
     */
    fun getTaskScope(): TaskScope {
        return this.taskRunner.createTaskScope()
    }

    /** launch and getTaskScope under the names that the view models call. */
    fun launchTask(block: suspend CoroutineScope.() -> Unit) = launch(block)

    fun createTaskScope(): TaskScope = getTaskScope()

    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = launch(block)
}
