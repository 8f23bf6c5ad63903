/*
 * Passes launch and getTaskScope straight to a shared LifecycleTaskRunner. The aliases call these
 * open methods rather than the runner, so a subclass that overrides launch or getTaskScope changes
 * its alias as well.
 */
package ui.lifecycle

import com.evvitia.filesystems.util.async.TaskScope
import kotlinx.coroutines.CoroutineScope

abstract class ScopedComponent(protected val lifecycle: LifecycleTaskRunner) {

    open fun launch(block: suspend CoroutineScope.() -> Unit) {
        this.lifecycle.launch(block)
    }

    open fun getTaskScope(): TaskScope {
        return this.lifecycle.createTaskScope()
    }

    /** launch and getTaskScope under the names that the presenters call. */
    open fun launchTask(block: suspend CoroutineScope.() -> Unit) = launch(block)

    fun createTaskScope(): TaskScope = getTaskScope()
}
