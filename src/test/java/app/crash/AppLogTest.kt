package app.crash

import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import java.io.File
import java.util.zip.ZipFile
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

/** The app's log and crash handler as its start sets them up; a crash is reported on the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AppLogTest {

    @Test
    fun theAppLogsToItsFolderArchivesItWithTheSystemLogAndReportsACrashOnTheNextStart() {
        val app = startedApp()
        val logger = app.initializer.logger
        logger.logError("Test", "bad thing", IllegalStateException("boom"))
        logger.debug("Test", "below the level")

        val log = File(logger.appLogsPath, "nokl-android-native.log").readText()
        assertTrue(log, log.contains(" INFO App: Init completed\n"))
        assertTrue(log, log.contains(" ERROR App: Test: bad thing exception:java.lang.IllegalStateException: boom"))
        assertTrue(!log.contains("below the level"))
        val archive = ZipFile(logger.archiveLogs(true, true, true, OperationProgress()))
        assertEquals(log, archive.getInputStream(archive.getEntry("app/nokl-android-native.log")).reader().readText())
        assertTrue(archive.getInputStream(archive.getEntry("system/LogCat.log")).reader().readText().contains("Init completed"))

        // The crash handler clears the running mark when the app dies of a crash.
        AppState.setRunning(app, true)
        thread { throw IllegalStateException("crashed on purpose") }.join()
        assertFalse(AppState.isRunning(app))
        restart(app)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Crash of the previous run: java.lang.IllegalStateException: crashed on purpose") })
    }

    /** The app started again on the same device and files, as after its process ended. */
    private fun restart(app: NkProductionApp) = NkProductionApp().apply {
        shadowOf(this).callAttach(app.baseContext)
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInitialApplication", this)
        onCreate()
        idleUntil { initializer.isInitialized() }
    }
}
