package com.zenrevan.androidclient

import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.lib.NoklLib
import credentials.SignInArgs
import java.io.File
import kotlin.concurrent.thread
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

/** Signs this device in to an account made on "Old phone", with the one-time code the account service sent. */
fun NkProductionApp.signInToAccountOfOldPhone() {
    val storage = initializer.userAccountStorage
    NoklLib.SignUpUserAccount("ann@example.com", "secret1", "secret1", "Old phone", SibErrorInfo())
    NoklLib.SignOutUserAccount()
    val auth = AuthProgress()
    val done = thread { storage.signIn(SignInArgs("ann@example.com", "secret1", storage.computerIdOrDefault), auth) }
    idleUntil { auth.authRequestLive.value != null }
    auth.authRequestLive.value!!.complete(File(initializer.folders.serverProfileDir, "outbox.txt").readLines().last { it.isNotEmpty() }.takeLast(6))
    done.join()
}
