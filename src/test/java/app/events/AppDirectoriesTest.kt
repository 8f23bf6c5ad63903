package app.events

import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's folders as its start makes them: a profile folder that can't be made falls back to the client profile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AppDirectoriesTest {
    @Test
    fun aProfileFolderThatCannotBeMadeFallsBackToTheClientProfile() {
        val app = startedApp().initializer
        val blocker = File(app.folders.appFilesDir, "blocker").apply { writeText("") }
        app.preferences.profileFolderPath = File(blocker, "profile").path

        assertEquals(File(app.folders.clientDir, "profile"), app.folders.profileDir)
        assertEquals("", app.preferences.profileFolderPath)
    }
}
