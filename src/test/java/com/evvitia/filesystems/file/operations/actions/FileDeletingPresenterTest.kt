package com.evvitia.filesystems.file.operations.actions

import android.app.Application
import com.evvitia.filesystems.file.operations.tasks.localTasksManager
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.view.ContextThemeWrapper
import api.RemoteApi
import app.events.DialogAction
import app.events.DialogMessage
import app.events.UiAction
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.log.AppLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** Deleting a file asks first and deletes only on the user's confirmation. */
@RunWith(RobolectricTestRunner::class)
class FileDeletingPresenterTest {
    private val application: Application = RuntimeEnvironment.getApplication()
    private val root = application.filesDir
    private val api = RemoteApi()
    private val appLogger = AppLogger(NativeLogBridge(), LogUtils(application, "nokl", ".log"))
    private val manager: FileTasksManager = localTasksManager(application, api, appLogger)

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun deletesOnlyAfterTheUserConfirms() {
        val rootUrl = "file://" + root.absolutePath
        val target = File(root, "trash/a.txt").apply { parentFile!!.mkdirs(); writeText("a") }
        val file: FsFile = api.getFile(FsUrl("$rootUrl/trash/a.txt", rootUrl, "/trash/a.txt", "My Device", "local", "files", 0, false), OperationProgress())
        val actions = mutableListOf<UiAction>()
        val presenter = FileDeletingPresenter(object : FileDeletingPresenter.FileDeletingHolder {
            override val taskManager = manager
            override fun startIntent(action: UiAction) { actions.add(action) }
            override fun onDeleting(file: FsFile) {}
            override fun showMessage(message: DialogMessage) {}
            override fun onTaskStarted() {}
            override val operations = api
            override val logger = appLogger
            override val app = application
            override val operationsHost = LifecycleTaskRunner(GlobalScope, LifecycleOwnerImpl())
        })

        presenter.actionOnFile(file)
        waitFor { actions.isNotEmpty() }
        val context = ContextThemeWrapper(application, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val dialog = (actions.single() as DialogAction).dialogBuilder(MaterialAlertDialogBuilder(context)).show()
        assertTrue(target.exists())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !target.exists() }
        assertFalse(target.exists())
    }
}
