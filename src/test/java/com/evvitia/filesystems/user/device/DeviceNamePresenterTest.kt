package com.evvitia.filesystems.user.device

import android.app.Application
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.appLogger
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.R
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** Renaming this device in the settings' device name dialog, signed in. */
@RunWith(RobolectricTestRunner::class)
class DeviceNamePresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val logger = appLogger(app)
    private val storage = accountStorage(app, logger).apply {
        signUp(SignUpRequest("ann@example.com", "secret1", "secret1", "Ann", "Old phone"))
    }
    private val owner = LifecycleOwnerImpl().apply { resume() }

    /** The presenter as DeviceNameApplication builds it, observed as DeviceNameDialog observes it. */
    private val presenter = DeviceNamePresenter(LifecycleTaskRunner(MainScope(), owner), storage, logger)
    private var shown = ""
    private var error = ""
    private var closed = false

    init {
        presenter.currentDeviceName.observe(owner) { shown = it }
        presenter.errorMessage.observe(owner) { error = it?.resolve(app).orEmpty() }
        presenter.saveState.observe(owner) { closed = true }
        idleUntil { shown.isNotEmpty() }
    }

    private fun rename(name: String) {
        presenter.validateDeviceName(name)
        idleUntil { closed || error.isNotEmpty() }
    }

    @Test
    fun theNewNameIsStoredAndShown() {
        assertEquals("Old phone", shown)
        rename(" Ann tablet ")

        assertTrue(closed)
        assertEquals("Ann tablet", storage.currentUserAccount?.computerId)
        assertEquals("Ann tablet", storage.computerIdOrDefault)
        assertEquals("Ann tablet", shown)
    }

    @Test
    fun blankAndRefusedNamesAreShownAndKeepTheOldName() {
        rename("  ")
        assertEquals(app.getString(R.string.error_device_name_empty), error)

        rename("Ann's tablet")
        assertEquals("Invalid device name", error)
        assertFalse(closed)
        assertEquals("Old phone", storage.currentUserAccount?.computerId)
    }
}
