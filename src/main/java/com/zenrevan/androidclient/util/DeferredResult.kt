/*
 * Defers a suspend block until catch, which starts it in the stored scope and turns any failure
 * into a callback plus a null result.
 */
package com.zenrevan.androidclient.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

data class DeferredResult<T>(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> T) {

    suspend fun `catch`(callback: (Throwable) -> Unit) = scope.async {
        try {
            block()
        } catch (th: Throwable) {
            callback(th)
            null
        }
    }

}
