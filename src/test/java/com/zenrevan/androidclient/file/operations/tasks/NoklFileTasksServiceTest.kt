/*
 * Checks that a copy blocked on a conflict appears as a notification of the file tasks service,
 * and that the notification's Cancel action cancels the copy. The test builds a copy task by hand
 * and enqueues it on the app's download manager, then starts the service. It then builds a
 * Robolectric service from the intent that start sent, so onStartCommand runs. Cancel is replayed
 * by handing the action's saved intent back to onStartCommand.
 */
package com.zenrevan.androidclient.file.operations.tasks

import android.app.Notification
import android.app.NotificationManager
import api.RemoteApi
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.conflict.OverwriteConflict
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.TargetFolderTask
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notification of a running file task, and its Cancel, as the browser starts the tasks service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class NoklFileTasksServiceTest {

    @Test
    fun aLongTaskShowsItsProgressAndItsCancelStopsIt() {
        val app = startedApp()
        val root = "file://" + app.filesDir.path
        // Builds local URLs under the app's files directory; only the path changes between calls.
        fun url(path: String) = FsUrl(root + path, root, path, "My Device", "local", "files", 0, false)
        File(app.filesDir, "src").mkdirs()
        File(app.filesDir, "dst").mkdirs()
        File(app.filesDir, "src/a.txt").writeText("new")
        // dst/a.txt already exists with different text, so copying src/a.txt into dst meets an
        // overwrite conflict.
        File(app.filesDir, "dst/a.txt").writeText("old")
        // A copy over a file of the same name waits for the user's answer.
        val task = TargetFolderTask(FileTask.Type.Copy, url("/dst"), listOf(RemoteApi().getFile(url("/src/a.txt"), OperationProgress())), null)
        // The task is enqueued before the service is started.
        app.initializer.downloadManager.enqueue(task)
        NoklFileTasksService.start(app)
        val controller = Robolectric.buildService(NoklFileTasksService::class.java, shadowOf(app).nextStartedService).create()
        val service = controller.startCommand(0, 1).get()
        // Waits until the task stops at its conflict.
        idleUntil { task.progressSource.currentConflict is OverwriteConflict }

        // A task shows once it has run for 5 seconds (timed from the main thread, which runs meanwhile).
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        repeat(3) { idleUntil { notifications.getNotification(103) != null } }
        val shown = notifications.getNotification(103)
        assertEquals("Copying: waiting for you", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("a.txt", shown.extras.getString(Notification.EXTRA_TEXT))

        // Replays the Cancel action: its PendingIntent's saved intent goes to onStartCommand with
        // start id 2, as a tap would deliver it.
        service.onStartCommand(shadowOf(shown.actions.single { it.title == "Cancel" }.actionIntent).savedIntent, 0, 2)
        idleUntil { task.isFinished && notifications.getNotification(103) == null }
        assertEquals(FileTask.Status.Cancelled, task.status)
        assertNull(notifications.getNotification(103))
        // The cancelled copy leaves the target's old text in place.
        assertEquals("old", File(app.filesDir, "dst/a.txt").readText())
        controller.destroy()
    }
}
