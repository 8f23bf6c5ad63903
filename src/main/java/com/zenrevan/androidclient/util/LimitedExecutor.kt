/*
 * Runs suspend actions on a fixed pool of threadCount threads, logging instead of rethrowing any
 * exception an action throws.
 */
package com.zenrevan.androidclient.util

import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors

class LimitedExecutor(threadCount: Int) {

    private val executor = Executors.newFixedThreadPool(threadCount)

    companion object {
        private const val TAG = "LimitedExecutor"
    }

    /**
     * Rejects new submissions, while already queued actions still run.
     */
    fun release() {
        executor.shutdown()
    }

    fun submit(action: suspend () -> Unit) {
        executor.submit {
            // runBlocking holds a pool thread for the whole action, so at most threadCount actions
            // run at once.
            runBlocking {
                try {
                    action()
                } catch (th: Throwable) {
                    AppLogger.printer.debug(TAG, th.message.orEmpty())
                }
            }
        }
    }

}
