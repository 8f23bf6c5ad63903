/*
 * Starts coroutines in the given scope through launchIoIn. Each createTaskScope call wraps that
 * same scope in a new TaskScope.
 */
package ui.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.lifecycle.launchIoIn
import kotlinx.coroutines.CoroutineScope

class LifecycleTaskRunner(val scope: CoroutineScope, val owner: LifecycleOwner) {

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        this.scope.launchIoIn(block)
    }

    fun createTaskScope(): TaskScope {
        return TaskScope(this.scope)
    }
}
