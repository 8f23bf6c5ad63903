package com.zenrevan.androidclient

import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import org.robolectric.RuntimeEnvironment

/**
 * The app as a device starts it, for tests under `@Config(application = NkProductionApp::class)`:
 * its Application made from the manifest, with its background start (NoklInitializer) finished.
 * The start hands work to the main thread (the test's thread), so it is awaited by running the
 * main looper, not by blocking it.
 */
fun startedApp(): NkProductionApp =
    (RuntimeEnvironment.getApplication() as NkProductionApp).also { app -> idleUntil { app.initializer.isInitialized() } }
