/*
 * Pairs an optional result with an optional error; catch reports any error, then returns the
 * result.
 */
package com.zenrevan.androidclient.util

data class CoroutineResult<T>(
    val success: T?,
    val error: Throwable? = null
) {

    fun `catch`(callback: (Throwable) -> Unit): T? {
        error?.run { callback(this@run) }
        return success
    }

}
