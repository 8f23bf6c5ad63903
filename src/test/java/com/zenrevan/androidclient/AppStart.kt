package com.zenrevan.androidclient

import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import org.robolectric.RuntimeEnvironment

/**
 * The app as a device starts it, for tests under `@Config(application = NkProductionApp::class)`:
 * its Application made from the manifest, with its background start (NoklInitializer) finished.
 * The start posts work to the main thread, so the main looper runs until it is done.
 */
fun startedApp(): NkProductionApp = (RuntimeEnvironment.getApplication() as NkProductionApp).also {
    idleUntil { it.initializer.isInitialized() }
    it.initializer.ensureInitialized()
}
