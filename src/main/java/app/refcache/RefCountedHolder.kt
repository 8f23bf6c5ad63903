/*
 * Shares one lazily created instance among callers. acquire raises a count and creates the
 * instance if none exists. release lowers the count, and at zero disposes of the instance and
 * clears it. Both methods are synchronized on the holder. The instance property delegates reads
 * and writes to scope.asObservable().
 */
package app.refcache

import app.coroutines.StateFlowDelegate
import com.evvitia.filesystems.util.async.asObservable

abstract class RefCountedHolder<T> {
    private val scope = StateFlowDelegate<T?>(null)
    var instance: T? by scope.asObservable()
        protected set

    @Volatile
    private var refCount = 0

    @Synchronized
    fun acquire(): T {
        refCount++;
        if (instance == null) {
            instance = createInstance()
        }
        return instance!!
    }

    protected abstract fun createInstance(): T

    protected abstract fun disposeInstance(instance: T)
    fun getScope() = scope

    @Synchronized
    fun release() {
        refCount--
        if (refCount == 0 && instance != null) {
            disposeInstance(instance!!)
            instance = null
        }
    }
}
