/*
 * A task description bound to a TaskScope. The with methods return modified copies, and the start
 * methods hand the task to that scope. performStart reports the running state, runs the worker in
 * a separately launched job, optionally under a shared mutex, and suspends until that job
 * finishes. Failures go to onError, or are rethrown when there is no onError.
 */
package com.evvitia.filesystems.util.async

import com.evvitia.filesystems.util.lifecycle.launchAsync
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ScopedTask(
    private val scope: TaskScope,
    private val worker: suspend () -> Unit,
    private val onError: ((e: Throwable) -> Unit)?,
    private val onStateChanged: ((isRunning: Boolean) -> Unit)?,
    private val handle: (() -> Unit)?
) {

    fun withHandle(handle: (() -> Unit)?): ScopedTask {
        return ScopedTask(scope, worker, onError, onStateChanged, handle)
    }

    fun withOnError(onError: ((e: Throwable) -> Unit)?): ScopedTask {
        return ScopedTask(scope, worker, onError, onStateChanged, handle)
    }

    fun withOnStateChanged(onStateChanged: ((Boolean) -> Unit)?): ScopedTask {
        return ScopedTask(scope, worker, onError, onStateChanged, handle)
    }

    internal suspend fun performStart(mutex: Mutex?) {
        try {
            onStateChanged?.invoke(true)
            // The worker runs in its own job so that cancelling the caller also cancels it.
            suspendCancellableCoroutine { continuation ->
                val job = launchAsync {
                    val result = runCatching {
                        // Without a mutex the worker may overlap other workers; with one, workers
                        // that share it run one at a time.
                        if (mutex == null) worker()
                        else {
                            mutex.withLock {
                                worker()
                            }
                        }
                    }
                    // A cancelled caller is not resumed; runCatching also absorbs the error if the
                    // continuation was resumed or cancelled in the meantime.
                    if (!continuation.isCancelled) {
                        runCatching { continuation.resumeWith(result) }
                    }
                }
                continuation.invokeOnCancellation {
                    // Cancelling the caller invokes handle first and then cancels the worker's
                    // job.
                    handle?.invoke()
                    job.cancel()
                }
            }
            onStateChanged?.invoke(false)
        } catch (e: Throwable) {
            // A CancellationException is swallowed without calling either callback, so
            // onStateChanged(false) is not reported for cancellation.
            if (e !is CancellationException) {
                onStateChanged?.invoke(false)
                onError?.invoke(e) ?: throw e
            }
        }
    }

    fun start() {
        scope.start(this)
    }

    fun startOptionally() {
        scope.startOptionally(this)
    }

    fun startSafely() {
        scope.startSafely(this)
    }

    fun startSequentially() {
        scope.startSequentially(this)
    }
}
