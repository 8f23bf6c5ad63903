package com.zenrevan.androidclient

import com.zenrevan.androidclient.base.NkProductionApp
import org.robolectric.RuntimeEnvironment

/**
 * The app as a device starts it, for tests under `@Config(application = NkProductionApp::class)`:
 * its Application made from the manifest, with its background start (NoklInitializer) finished.
 */
fun startedApp(): NkProductionApp =
    (RuntimeEnvironment.getApplication() as NkProductionApp).also { it.initializer.ensureInitialized() }
