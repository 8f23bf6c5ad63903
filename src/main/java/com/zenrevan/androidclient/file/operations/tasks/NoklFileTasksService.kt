/*
 * Supplies the app-specific parts of the file-task service: injection, the notification for a
 * task, and a guarded start entry point. start() uses a process-wide atomic flag, so repeated
 * calls send one start request. onDestroy clears the flag, so the next start() launches the
 * service again. buildNotification turns a task's type, status, file name and progress into a
 * low-priority notification that opens the browser at the task's location. For an active task with
 * a cancel intent, the notification also offers a cancel action.
 */
package com.zenrevan.androidclient.file.operations.tasks

import javax.inject.Inject
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenrevan.androidclient.base.NoklApp
import com.zenrevan.androidclient.base.notifications.NotificationHelper
import com.zenrevan.androidclient.main.MainActivity
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksService
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import app.di.StrictModeWrapper
import app.filetasks.AppFileTasksManager
import app.events.ThemeColors
import app.snackbar.FileActionMenuMap
import app.resources3.DrawableIds
import app.resources3.StringIds
import java.util.concurrent.atomic.AtomicBoolean

/**
 * FileTasksService of the Android client.
 */
class NoklFileTasksService : FileTasksService() {

    /**
     * Filled by init(). Reading either lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    public override lateinit var tasksManager: AppFileTasksManager
    @Inject
    public override lateinit var logger: AppLogger

    override val notificationId: Int = 103

    override fun buildNotification(task: FileTask, intent: Intent?): Notification {
        val builder = NotificationCompat.Builder(applicationContext, NotificationHelper.ChannelId.FILE_OPERATIONS.channelId)
        val statusRes = FileActionMenuMap.statusRes(task.status)
        val statusText = applicationContext.getString(statusRes)
        val operationRes = FileActionMenuMap.operationRes(task.type)
        val operationText = applicationContext.getString(operationRes)
        val text = applicationContext.getString(StringIds.file_task_status, operationText, statusText)
        builder.setContentTitle(text)
        // An active task shows the file it is processing now. A finished task shows its first
        // file, or an empty name when its list is empty.
        val fileName = if (task.isActive) {
            task.progressSource.currentFileName
        } else {
            task.files.firstOrNull()?.displayName ?: ""
        }
        // An empty name falls back to the multiple_files text, for example for a finished task
        // with no files.
        val title: UiText = if (fileName.isNotEmpty()) {
            PlainUiText(fileName)
        } else {
            ResourceUiText(StringIds.multiple_files)
        }
        builder.setContentText(title.resolve(applicationContext))

        //building progress
        if (task.isActive) {
            val progress = task.progressSource.totalProgressPercent
            // Both ends of the range count as indeterminate. For example, 0 and 100 show an
            // indeterminate bar, while 45 fills 45 of 100.
            val isIndeterminate = progress <= 0 || progress >= 100
            builder.setProgress(100, progress, isIndeterminate)
        }

        //adding PendingIntent to open the task's location
        val url = task.url ?: task.commonParentUrl
        // Tapping opens the browser at the task's url, or at the common parent of its files when
        // the url is null. The path is resolved against that url's root filesystem.
        val activityRoot = FileBrowserRoot(url.rootFsUrl, FsFile.fromPath(url.path, url.rootFsUrl), true, false)
        val contentIntent = MainActivity.createIntent(applicationContext, activityRoot)
        val pendingIntent = getActivityPendingIntent(contentIntent)
        builder.setContentIntent(pendingIntent)

        // The cancel action sends the caller's intent back to this service, so it is added only
        // when that intent exists and the task is still active.
        if (intent != null && task.isActive) {
            val pendingCancelIntent = PendingIntent.getService(applicationContext, 0, intent, ThemeColors.pendingIntentFlags())
            builder.addAction(
                NotificationCompat.Action.Builder(
                    0, applicationContext.getString(StringIds.cancel), pendingCancelIntent
                ).build()
            )
        }

        builder.setSmallIcon(DrawableIds.ic_logo_vectorized).setSound(null).setPriority(NotificationCompat.PRIORITY_LOW)
        return builder.build()
    }

    override fun init() {
        val noklApp = applicationContext as NoklApp
        // A failure in app initialization is caught and discarded here, so injection is still
        // attempted.
        runCatching { noklApp.initializer.ensureInitialized() }
        StrictModeWrapper.appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the base teardown, so a later start() sends a fresh start request.
        startedFlag.set(false)
    }

    companion object {
        /**
         * Process-wide, and set before the service runs, so start() sends at most one start
         * request until onDestroy or a failed start request clears it.
         */
        private val startedFlag = AtomicBoolean(false)

        fun start(context: Context) {
            // getAndSet makes the check and the set one atomic step, so among concurrent callers
            // only the first goes on to start the service.
            if (startedFlag.getAndSet(true)) {
                return
            }

            val intent = Intent(context, NoklFileTasksService::class.java)
            try {
                context.startService(intent)
            } catch (e: RuntimeException) {
                startedFlag.set(false)
                throw e
            }
        }
    }
}
