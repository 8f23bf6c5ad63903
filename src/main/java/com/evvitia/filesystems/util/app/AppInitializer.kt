package com.evvitia.filesystems.util.app

import android.app.Application
import com.evvitia.filesystems.util.lifecycle.launchBackground
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class AppInitializer {
    private var initStarted = false
    @Volatile
    private var asyncInitJob: Deferred<Unit>? = null
    private val initMutex = Mutex()
    private var retryAttempt = false

    val isInitStarted: Boolean
        get() = initStarted

    /**
     * With deferredInitForTests set, nothing starts here; the first awaitInitialized starts the
     * async init instead.
     */
    fun initialize(app: Application) {
        if (!deferredInitForTests) {
            initStarted = true
            performSyncInit(app)
            startAsyncInit()
        }
    }

    private fun startAsyncInit() {
        launchBackground {
            initAsync()
        }
    }

    // Starts the async init only once; later callers get the same deferred.
    private suspend fun initAsync(): Deferred<Unit> {
        // The lock is held through initOnBackgroundThread, so concurrent callers wait, then get the
        // finished deferred.
        initMutex.withLock {
            asyncInitJob?.let { return it }

            val deferred = CompletableDeferred<Unit>()
            asyncInitJob = deferred

            try {
                initOnBackgroundThread()
                deferred.complete(Unit)
            } catch (throwable: Throwable) {
                // A failure stays in the deferred and is rethrown by every await until
                // reinitialize clears it.
                deferred.completeExceptionally(throwable)
            }

            return deferred
        }
    }

    suspend fun awaitInitialized() {
        initAsync().await()
    }

    fun isAsyncInitRunning(): Boolean {
        return asyncInitJob?.isActive == true
    }

    /**
     * Synchronously waits for async initialization to complete.
     */
    fun waitAsyncInit() {
        runBlocking {
            awaitInitialized()
        }
    }

    fun ensureInitialized() = waitAsyncInit()

    fun isRetryAttempt(): Boolean = retryAttempt

    /** True once the async init has finished without failing. */
    fun isInitialized(): Boolean = asyncInitJob?.let { it.isCompleted && !it.isCancelled } == true

    suspend fun reinitialize() {
        initMutex.withLock {
            // This waits out a run in progress, then forces the next initAsync to run
            // initOnBackgroundThread again.
            asyncInitJob = null
            retryAttempt = true
        }
        awaitInitialized()
    }

    protected abstract fun performSyncInit(app: Application)

    protected abstract suspend fun initOnBackgroundThread()

    class AppInitializationException(cause: Throwable) : Exception(cause)

    companion object {
        var deferredInitForTests = false
    }
}
