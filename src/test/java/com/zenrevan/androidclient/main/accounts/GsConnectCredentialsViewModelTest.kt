package com.zenrevan.androidclient.main.accounts

import accounts.AccountManager
import accounts.AccountsApi
import android.app.Application
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.lib.NoklLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Linking a second (connect) account in its credentials dialog, signed in to the first. */
@RunWith(RobolectricTestRunner::class)
class GsConnectCredentialsViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aWrongPasswordIsShownAndTheRightOneLinksTheAccount() {
        val storage = accountStorage(app)
        NoklLib.SignUpUserAccount("bob@example.com", "secret2", "secret2", "Bob phone", SibErrorInfo())
        storage.signUp(SignUpRequest("ann@example.com", "secret1", "secret1", "Ann", storage.computerIdOrDefault))
        val manager = AccountManager(storage, AccountsApi())
        val model = GsConnectCredentialsViewModel(app, storage, manager)
        var email = ""
        var error: String? = null
        var closed = false
        model.prefillEmail.observeForever { email = it }
        model.errorMessage.observeForever { error = it }
        model.closeEvent.observeForever { closed = true }
        idleUntil { email.isNotEmpty() }
        assertEquals("ann@example.com", email)

        model.authorizeFsAccount("bob@example.com", "secret1")
        idleUntil { error != null }
        assertEquals("Wrong password", error)
        assertFalse(closed || manager.isGoodSyncLinked())

        model.authorizeFsAccount("bob@example.com", "secret2")
        idleUntil { closed }
        assertTrue(manager.isGoodSyncLinked())
        assertEquals("bob@example.com", manager.goodSyncEmail)
    }
}
