package app.crash

import com.evvitia.filesystems.operations.OperationProgress
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's log and crash handler as its start sets them up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AppLogTest {

    @Test
    fun theAppLogsToItsFolderAndArchivesItWithTheSystemLog() {
        val app = startedApp()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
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
    }
}
