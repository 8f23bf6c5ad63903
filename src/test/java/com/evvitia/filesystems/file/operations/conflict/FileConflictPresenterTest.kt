package com.evvitia.filesystems.file.operations.conflict

import android.app.Application
import com.evvitia.filesystems.file.operations.tasks.localTasksManager
import android.os.Looper
import android.text.SpannableString
import com.zenrevan.androidclient.R
import api.RemoteApi
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.operations.tasks.TargetFolderTask
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** The conflict dialog's presenter finds the copy that waits on the user, refuses a copy's name that is taken, and overwrites on the user's answer. */
@RunWith(RobolectricTestRunner::class)
class FileConflictPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val root = app.filesDir
    private val api = RemoteApi()
    private val appLogger = AppLogger(NativeLogBridge(), LogUtils(app, "nokl", ".log"))
    private val manager: FileTasksManager = localTasksManager(app, api, appLogger)

    private fun url(path: String): FsUrl {
        val rootUrl = "file://" + root.absolutePath
        return FsUrl(rootUrl + path, rootUrl, path, "My Device", "local", "files", 0, false)
    }

    private fun write(path: String, text: String): FsFile {
        File(root, path).apply { parentFile!!.mkdirs() }.writeText(text)
        return api.getFile(url(path), OperationProgress())
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun overwriteAnswersTheWaitingCopy() {
        val files = listOf(write("/src/a.txt", "new"))
        write("/dst/a.txt", "old")
        val task = TargetFolderTask(FileTask.Type.Copy, url("/dst"), files, null)
        manager.enqueue(task)
        waitFor { task.progressSource.currentConflict is OverwriteConflict }
        // The browser marks the conflict handled when it opens the dialog.
        task.progressSource.currentConflict!!.isHandled = true
        waitFor { task.status == FileTask.Status.UserRequired }

        val presenter = FileConflictPresenter(object : FileConflictPresenter.Host {
            override val tasksManager = manager
            override val logger = appLogger
            override val application = app
            override val renamer: FileOperations = api
            override val presenterParams = LifecycleTaskRunner(GlobalScope, LifecycleOwnerImpl())
            override fun formatOverwriteMessage(parentName: String, currentFileName: String) =
                SpannableString("$parentName/$currentFileName")
            override fun formatSkipMessage(parentName: String, currentFileName: String, errorMessage: String, task: FileTask) =
                SpannableString(errorMessage)
        })
        assertEquals("a.txt", presenter.currentFileName)
        assertFalse(presenter.isNameConflict)
        // A copy can't take a name that the target folder holds.
        write("/dst/b.txt", "b")
        var error: Int? = null
        presenter.errorLiveData.observeForever { error = it.resId }
        presenter.onRenameClick("b.txt")
        waitFor { error != null }
        assertEquals(R.string.error_file_already_exist, error)

        presenter.onOverwriteClick(false)
        waitFor { task.isFinished }
        assertEquals(FileTask.Status.Success, task.status)
        assertEquals("new", File(root, "dst/a.txt").readText())
    }
}
