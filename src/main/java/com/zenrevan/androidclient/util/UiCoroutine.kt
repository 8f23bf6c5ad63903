package com.zenrevan.androidclient.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UiCoroutine : CoroutineScope {

    /**
     * A plain Job: one failing child cancels it, and with it every coroutine in this scope.
     */
    internal val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job

    fun cancelAll() {
        job.cancel()
    }

    fun doAsync(block: suspend CoroutineScope.() -> Unit) {
        launch(DEFAULT_IO_DISPATCHER, block = block)
    }

    /**
     * First run comes after one period; block repeats every period until it returns true.
     */
    fun doAsyncPeriodically(period: Long, cancelPrevious: Boolean, block: suspend CoroutineScope.() -> Boolean) {
        if (cancelPrevious) cancelAll()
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
         * Resolved on first use rather than when the class loads.
         */
        val MAIN_DISPATCHER: CoroutineDispatcher by lazy { Dispatchers.Main }

        @Volatile
        var DEFAULT_IO_DISPATCHER: CoroutineDispatcher = Dispatchers.IO

        @Volatile
        var DEFAULT_COMPUTATIONS_DISPATCHER: CoroutineDispatcher = Dispatchers.Default

    }

}
