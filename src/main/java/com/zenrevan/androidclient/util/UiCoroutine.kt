/*
 * Provides a cancellable scope plus helper functions that run blocks on the main or IO dispatcher.
 * UiCoroutine launches children of one Job, and cancelling that Job stops all of them. The
 * dispatcher fields are read on every call, so reassigning them redirects the helpers.
 */
package com.zenrevan.androidclient.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class UiCoroutine : CoroutineScope {

    /**
     * Parent of every coroutine launched here. Because the context holds no dispatcher, plain
     * launch calls use Dispatchers.Default.
     */
    internal val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job

    /**
     * Permanent: children launched after this start already cancelled.
     */
    fun cancelAll() {
        job.cancel()
    }

    fun doAsync(block: suspend CoroutineScope.() -> Unit) {
        launch(DEFAULT_IO_DISPATCHER, block = block)
    }

    /**
     * Waits period milliseconds before each call and stops once block returns true. cancelPrevious
     * cancels every child of job, including the doAsync and doOnUi ones.
     */
    fun doAsyncPeriodically(period: Long, cancelPrevious: Boolean, block: suspend CoroutineScope.() -> Boolean) {
        if (cancelPrevious) job.cancelChildren()
        doAsync {
            delay(period)
            if (!isActive) return@doAsync
            var done = block()
            while (!done) {
                delay(period)
                if (!isActive) return@doAsync
                done = block()
            }
        }
    }

    fun doOnUi(block: suspend CoroutineScope.() -> Unit) {
        launch(MAIN_DISPATCHER, block = block)
    }

    companion object {

        /**
         * Lazy, so Dispatchers.Main is resolved only on first use.
         */
        val MAIN_DISPATCHER: CoroutineDispatcher by lazy { Dispatchers.Main }

        @Volatile
        var DEFAULT_IO_DISPATCHER: CoroutineDispatcher = Dispatchers.IO

        @Volatile
        var DEFAULT_COMPUTATIONS_DISPATCHER: CoroutineDispatcher = Dispatchers.Default

    }

}

/**
 * Runs in GlobalScope, so cancelAll never stops it.
 */
inline fun doAsync(noinline block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)
}

suspend inline fun <T> getAsync(
    noinline block: suspend CoroutineScope.() -> T
): T = withContext(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)

/**
 * Also catches CancellationException, returning it as the error instead of rethrowing it.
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

/**
 * The IO dispatcher is added to the scope, so the async call in catch runs on it.
 */
inline fun <T> CoroutineScope.tryDefer(noinline block: suspend CoroutineScope.() -> T): DeferredResult<T> =
    DeferredResult(this + UiCoroutine.DEFAULT_IO_DISPATCHER, block)

/**
 * Unlike the top-level doAsync, this suspends until block finishes.
 */
suspend inline fun CoroutineScope.doAsync(noinline block: suspend CoroutineScope.() -> Unit) =
    withContext(UiCoroutine.DEFAULT_IO_DISPATCHER, block = block)
