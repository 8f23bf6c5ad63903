package com.zenrevan.androidclient.file.action.createrename

import android.app.Application
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.operations.tasks.localTasksManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import api.RemoteApi
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The name dialog's view model renames a file to the name the user enters. */
@RunWith(RobolectricTestRunner::class)
class NkSelectFileNameViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val root = app.filesDir
    private val rootUrl = "file://" + root.absolutePath
    private val api = RemoteApi()
    private val manager = localTasksManager(app, api, AppLogger(NativeLogBridge(), LogUtils(app, "nokl", ".log")))

    private fun url(path: String) = FsUrl(rootUrl + path, rootUrl, path, "My Device", "local", "files", 0, false)

    /** The dialog's message once the name is taken ("" when the folder is refreshed). */
    private fun submit(action: SelectNameAction, name: String): String {
        val model = NkSelectFileNameViewModel(app, SavedStateHandle(mapOf("action" to action)), manager, api)
        var refreshed = false
        model.directoryRefresh.observeForever { refreshed = true }
        model.submitName(name)
        val message = { model.messages.value?.resolve(app).orEmpty() }
        for (i in 0 until 500) {
            if (refreshed || message().isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(refreshed || message().isNotEmpty())
        return message()
    }

    @Test
    fun renamesAFile() {
        File(root, "docs").mkdirs()
        File(root, "docs/a.txt").writeText("a")
        val file: FsFile = api.getFile(url("/docs/a.txt"), OperationProgress())
        assertEquals("", submit(SelectNameAction.RenameFile(file), "b.txt"))
        assertEquals("a", File(root, "docs/b.txt").readText())
    }

    /** The dialog shows the app's own message for a name that can't be given. */
    @Test
    fun anEmptyOrTakenNameIsRefused() {
        File(root, "docs/old").mkdirs()
        val create = SelectNameAction.CreateFolder(url("/docs"))
        assertEquals(app.getString(R.string.error_empty_file_name), submit(create, " "))
        assertEquals(app.getString(R.string.error_file_already_exist), submit(create, "old"))
    }
}
