package com.evvitia.filesystems.user.support

import android.app.Application
import android.net.Uri
import app.crash.CrashHandler
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.appLogger
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** Sending a support ticket from the settings: the app's logs are archived and the ticket is made under the account's email. */
@RunWith(RobolectricTestRunner::class)
class SupportTicketPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theTicketCarriesTheMessageAndTheLogs() {
        // The app's start: crash handler, then the logger on the logs folder.
        CrashHandler.getInstance(app, true)
        val logger = appLogger(app)
        val logs = File(app.filesDir, "logs").path
        runBlocking { logger.initialize(logs, logs, "", "nokl-android", AppLogger.LogLevel.DETAIL) }
        logger.info("before the ticket")
        val storage = accountStorage(app, logger)
        storage.signUp(SignUpRequest("ann@example.com", "secret1", "secret1", "Ann", storage.computerIdOrDefault))
        val owner = LifecycleOwnerImpl().apply { resume() }
        val presenter = SupportTicketPresenter(LifecycleTaskRunner(MainScope(), owner), storage, logger)
        var ticket: Uri? = null
        var message: String? = null
        presenter.ticketUri.observe(owner) { ticket = it }
        presenter.messages.observe(owner) { message = it }

        presenter.onSubmitButtonClick("Can't open a file", "It hangs")
        idleUntil { ticket != null || message != null }

        assertEquals(null, message)
        val text = File(ticket!!.path!!).readText()
        assertTrue(text, text.startsWith("Subject: Can't open a file\nFrom: ann@example.com\n\nIt hangs\n"))
        val archive = text.substringAfter("Logs: ").substringBefore("\n")
        assertTrue(ZipFile(archive).entries().toList().any { it.name == "systemLogs/LogCat.log" })
    }
}
