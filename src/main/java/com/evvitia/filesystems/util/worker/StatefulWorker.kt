/*
 * Drives a worker's actual running state toward a requested one and publishes each step as a
 * State. Every public request sets flags and calls checkState, which runs in the background under
 * a mutex and compares isRunning with startRequested. It then either just publishes Started,
 * Stopped or Error, or calls tryStart or tryStop, which wrap performStart and performStop. A
 * restart is a stop with restartRequested set, and checkState queues the following start itself.
 * lastError outlives a stop, so a later stop reports Error instead of Stopped.
 */
package com.evvitia.filesystems.util.worker

import androidx.lifecycle.Observer
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.async.doSuspendableWithCallbacks
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

abstract class StatefulWorker(private val TAG: String, private val logger: AppLogger) {
    @Volatile var lastError: Throwable? = null
        private set
    @Volatile var restartRequested = false
        private set
    @Volatile var startRequested = false
        private set

    private val mutex = Mutex()
    val observableState: PublicObservable<State> = MutableObservable(State.Stopped)
    /**
     * Written only from checkState, tryStart and tryStop, all inside the mutex, so transitions
     * never interleave.
     */
    var state: State by observableState.asMutableObservable()
        private set
    val restartReasonObservable: PublicObservable<String> = MutableObservable("")
    private var restartReason: String by restartReasonObservable.asMutableObservable()

    protected abstract fun isRunning(): Boolean

    @Throws
    protected abstract fun performStart()

    @Throws
    protected abstract fun performStop()

    private fun checkState() {
        launchBackground {
            mutex.withLock {
                val running = isRunning()
                // Captured before requestStart runs below, so a restart pass still stops the
                // worker.
                val mustRun = startRequested

                val restarting = restartRequested
                if (restarting) {
                    logger.logInfo(TAG, "Restart requested because:$restartReason")
                    // This sets startRequested and launches a second checkState, which waits for
                    // the mutex. That later pass then finds mustRun true and not running, so it
                    // calls tryStart.
                    requestStart()
                }

                logger.logInfo(TAG, "Change state: mustRun?$mustRun isRunning?$running")

                if (mustRun && running) {
                    state = State.Started
                } else if (!mustRun && !running) {
                    // For example, after requestStopWithError, when the worker is already down,
                    // this pass shows Error, not Stopped.
                    state = if (lastError != null) State.Error else State.Stopped
                } else if (mustRun) {
                    tryStart()
                } else {
                    tryStop()
                }
                if (restarting) {
                    restartRequested = false
                }
            }
        }
    }

    private fun tryStart() {
        val error: Throwable? = try {
            logger.logInfo(TAG, "Try start")
            state = State.Starting
            performStart()
            null
        } catch (t: Throwable) {
            t
        }
        if (error == null) {
            // A successful start clears any earlier error, so the next clean stop reports Stopped.
            lastError = null
            logger.logInfo(TAG, "Started")
            state = State.Started
        } else {
            lastError = error
            logger.recordError(TAG, "Cannot start", error)
            state = State.Error
        }
    }

    private fun tryStop() {
        val error: Throwable? = try {
            logger.logInfo(TAG, "Try stop")
            state = State.Stopping
            performStop()
            null
        } catch (t: Throwable) {
            t
        }
        // A stop failure is only logged and never stored in lastError. The final state depends on
        // an error recorded earlier.
        if (error != null) {
            logger.logError(TAG, "Failed to stop", error)
        }
        if (lastError == null) {
            logger.logInfo(TAG, "Stopped")
            state = State.Stopped
        } else {
            logger.logInfo(TAG, "Stopped with error")
            state = State.Error
        }
    }

    suspend fun awaitStopped(timeoutSeconds: Int): Boolean {
        if (isIdle()) {
            return true
        }

        // timeoutSeconds is in seconds, so 5 becomes 5000 ms. On timeout the block yields null.
        val result = withTimeoutOrNull(timeoutSeconds * 1000L) {
            doSuspendableWithCallbacks<Unit> { success, _ ->
                observableState.addStickyObserver(object : Observer<State> {
                    override fun onChanged(state: State) {
                        if (state == State.Stopped || state == State.Error) {
                            observableState.removeObserver(this)
                            success(Unit)
                        }
                    }
                })
                requestStop()
            }
        }
        // True when a stop was observed or the caller's coroutine is no longer active; false after
        // a timeout.
        return result != null || !coroutineContext.isActive
    }

    /**
     * Both Stopped and Error count as idle, since neither has the worker running.
     */
    fun isIdle(): Boolean {
        val current = state
        return current == State.Stopped || current == State.Error
    }

    fun requestRestart(reason: String) {
        restartRequested = true
        restartReason = reason
        requestStop()
    }

    fun requestStart() {
        startRequested = true
        checkState()
    }

    fun requestStop() {
        startRequested = false
        checkState()
    }

    fun requestStopWithError(error: Throwable) {
        lastError = error
        logger.recordError(TAG, "Requested stop with error", error)
        requestStop()
    }

    fun restartIfRunning(reason: String) {
        val current = state
        // Stopping, Stopped and Error are ignored, so this never starts a worker that is down.
        if (current == State.Started || current == State.Starting) {
            requestRestart(reason)
        }
    }

    enum class State {
        Stopped, Starting, Started, Stopping, Error
    }
}
