package com.zenrevan.androidclient.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Launches on GlobalScope, so the work is tied to no lifecycle, is not cancelled with the caller,
 * and this returns at once.
 */
inline fun doAsync(noinline block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)
}

suspend inline fun <T> getAsync(
    noinline block: suspend CoroutineScope.() -> T
): T = withContext(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)

/**
 * Any Throwable from the block comes back inside the result instead of being thrown.
 */
suspend inline fun <T> CoroutineScope.tryAsync(
    noinline block: suspend CoroutineScope.() -> T
): CoroutineResult<T> = try {
    CoroutineResult(withContext(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block))
} catch (e: Throwable) {
    CoroutineResult<T>(null, e)
}

inline fun <T> CoroutineScope.deferAsync(
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> = async(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)

inline fun <T> CoroutineScope.tryDefer(noinline block: suspend CoroutineScope.() -> T): DeferredResult<T> =
    DeferredResult(this + UiCoroutine.DEFAULT_IO_DISPATCHER, block)

suspend inline fun CoroutineScope.doAsync(noinline block: suspend CoroutineScope.() -> Unit) =
    withContext(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)
