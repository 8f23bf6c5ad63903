/*
 * Holds a single value that one side completes and others await, either by suspending or by
 * blocking the calling thread.
 */
package com.evvitia.filesystems.util.async

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

class DeferredResult {

    private val result = CompletableDeferred<Any?>()

    suspend fun awaitValue(): Any? {
        return result.await()
    }

    val isCompleted: Boolean
        get() = result.isCompleted

    /**
     * Only the first call takes effect; later values are dropped.
     */
    fun complete(value: Any?) {
        result.complete(value)
    }

    fun waitResult(): Any? {
        return runBlocking {
            awaitValue()
        }
    }
}
