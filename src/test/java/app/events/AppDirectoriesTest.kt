package app.events

import android.app.Application
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The folder layout that startup hands to the native library and the logger. */
@RunWith(RobolectricTestRunner::class)
class AppDirectoriesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private val folders = object : AppDirectories(app, AppLogger(NativeLogBridge(), LogUtils(app, "test", ".log"))) {
        var customPath = ""

        override fun getFilesFolderName() = "app"

        override fun getProfileName() = customPath

        override fun resetProfileName(name: String) {
            customPath = name
        }
    }

    private val appFiles = File(app.filesDir, "app")

    @Test
    fun withoutCustomProfileEverythingLiesUnderTheAppFilesFolder() {
        folders.ensureDirectories()

        assertEquals(File(appFiles, "client/profile"), folders.profileDir)
        assertEquals(File(appFiles, "server/profile"), folders.serverProfileDir)
        assertEquals(File(appFiles, "common/logs"), folders.logsDir)
    }

    @Test
    fun customProfileThatCannotBeCreatedFallsBackToTheClientProfile() {
        val blocker = File(app.filesDir, "blocker").apply { writeText("") }
        folders.customPath = File(blocker, "profile").path

        assertEquals(File(appFiles, "client/profile"), folders.profileDir)
        assertEquals("", folders.customPath)
    }
}
