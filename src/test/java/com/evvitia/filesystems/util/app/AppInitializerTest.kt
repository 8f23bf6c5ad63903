/*
 * Tests the AppInitializer lifecycle with anonymous subclasses that leave performSyncInit empty
 * and report from initOnBackgroundThread through latches or a list. initialize starts the
 * background step. ensureInitialized must block until that step ends, and it must rethrow the
 * step's failure on every call. reinitialize runs the step again, and isRetryAttempt reports true
 * during that run.
 */
package com.evvitia.filesystems.util.app

import android.app.Application
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class AppInitializerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun ensureInitializedWaitsForTheRunningBackgroundInit() {
        // started tells the test that the background step is running, and release holds the step
        // inside until a helper thread lets it go.
        val started = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Atomic because the worker sets it and the test thread reads it.
        val finished = AtomicBoolean(false)
        val initializer = object : AppInitializer() {
            override fun performSyncInit(app: Application) {}
            override suspend fun initOnBackgroundThread() {
                started.countDown()
                release.await()
                finished.set(true)
            }
        }
        initializer.initialize(app)
        // The test waits up to 5 seconds for the worker to block, so that ensureInitialized is
        // called while the init is running and not before it begins.
        assertTrue(started.await(5, TimeUnit.SECONDS))
        // The release comes from another thread 200 ms later, because the test thread is about to
        // block in ensureInitialized.
        Thread { Thread.sleep(200); release.countDown() }.start()

        initializer.ensureInitialized()

        // This is true only if ensureInitialized returned after the background step completed.
        assertTrue(finished.get())
    }

    @Test
    fun failedInitIsRethrownUntilReinitializeRunsItAgainAsRetry() {
        val retryFlags = mutableListOf<Boolean>()
        val initializer = object : AppInitializer() {
            override fun performSyncInit(app: Application) {}
            override suspend fun initOnBackgroundThread() {
                retryFlags.add(isRetryAttempt())
                // Only the first run throws, so the run started by reinitialize succeeds.
                if (retryFlags.size == 1) throw IllegalStateException("no storage")
            }
        }
        initializer.initialize(app)
        // The call is made twice, to show that the stored failure is rethrown on each call and not
        // just once.
        repeat(2) {
            try {
                initializer.ensureInitialized()
                fail("the failure of the first run is rethrown")
            } catch (expected: IllegalStateException) {
            }
        }

        // reinitialize is a suspend function, so it is run with runBlocking.
        runBlocking { initializer.reinitialize() }
        initializer.ensureInitialized()

        // The expected result is one normal run followed by one retry. A third entry would mean
        // ensureInitialized started the step by itself.
        assertEquals(listOf(false, true), retryFlags)
    }
}
