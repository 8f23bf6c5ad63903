/*
 * Checks the threading of TaskScope with a task that always throws. The worker body, the state
 * callback and the error callback each record whether they ran on the main looper's thread.
 */
package com.evvitia.filesystems.util.async

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A started task works off the main thread and reports its state and error on the main thread (callers set LiveData values there). */
@RunWith(RobolectricTestRunner::class)
class TaskScopeTest {
    @Test
    fun callbacksRunOnTheMainThreadAndTheWorkerOffIt() {
        val main = Looper.getMainLooper().thread
        // Each pair holds the reported state and whether the callback ran on the main thread. The
        // expected sequence is true then false, both on main.
        val states = mutableListOf<Pair<Boolean, Boolean>>()
        var error: Throwable? = null
        var errorOnMain = false
        // This starts as true, so a worker that never runs fails the final check.
        var workerOnMain = true
        TaskScope().createTask {
            workerOnMain = Thread.currentThread() == main
            throw IllegalStateException("failed")
        }.withOnStateChanged { states.add(it to (Thread.currentThread() == main)) }
            .withOnError { error = it; errorOnMain = Thread.currentThread() == main }
            .start()

        val deadline = System.currentTimeMillis() + 5000
        // Robolectric's main looper runs posted callbacks only when idled. The loop therefore
        // idles it every 10 ms, for up to 5 seconds, until the error arrives.
        while (error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("failed", error?.message)
        assertTrue(errorOnMain)
        assertEquals(listOf(true to true, false to true), states)
        assertTrue(!workerOnMain)
    }
}
