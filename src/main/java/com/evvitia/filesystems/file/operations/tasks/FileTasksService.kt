/*
 * Base foreground service that mirrors a FileTasksManager's task list in a single notification.
 * onCreate runs the subclass init, then calls updateNotification on every task-update event. An
 * active, non-quick task gets a cancel intent aimed back at this service, and onStartCommand uses
 * it to cancel that task. An active task is posted to the foreground only on an update that
 * arrives after it has stayed active for countingDelay. Finished tasks get a stopped notification,
 * and when there is no task the notification is stopped with null.
 */
package com.evvitia.filesystems.file.operations.tasks

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import app.events.ThemeColors
import app.events.updateForeground
import app.events.updateStoppedNotification
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.delay

abstract class FileTasksService : LifecycleService() {

    protected abstract val notificationId: Int

    protected abstract val tasksManager: FileTasksManager

    protected abstract val logger: AppLogger

    protected abstract fun init()

    /**
     * cancelIntent is non-null only while the task is active.
     */
    protected abstract fun buildNotification(fileTask: FileTask, cancelIntent: Intent?): Notification

    @Volatile
    private var counting = false

    private val notificationManager by lazy { NotificationManagerCompat.from(applicationContext) }

    @Volatile
    private var countedTaskId: Long = -1

    private val taskScope = TaskScope()

    private fun handleCancelIntent(intent: Intent?) {
        // A null intent and a missing extra both give -1, and then nothing is cancelled.
        val cancelTaskId = intent?.getLongExtra(CANCEL_TASK_ID, -1) ?: -1
        if (cancelTaskId == -1L) return
        val tasks = tasksManager.taskList
        // Only the first task with a matching id is cancelled.
        val oldTask = tasks.firstOrNull { task ->
            task.taskId == cancelTaskId
        }
        oldTask?.cancel()
    }

    private fun createCancelIntent(taskId: Long): Intent {
        // Built for the concrete subclass, so when it is delivered to this service,
        // handleCancelIntent finds CANCEL_TASK_ID.
        val cancelIntent = Intent(applicationContext, this::class.java)
        cancelIntent.putExtra(CANCEL_TASK_ID, taskId)
        return cancelIntent
    }

    private fun updateNotification() {
        // An active task takes priority. If none is active, a finished task that was neither
        // stopped, cancelled nor trashed (its screen has shown its outcome) is still shown.
        var activeTaskInCollection: FileTask? = tasksManager.taskList.firstOrNull { task ->
            !task.isQuick && task.isActive
        }
        if (activeTaskInCollection == null) {
            activeTaskInCollection = tasksManager.taskList.firstOrNull { task ->
                !task.isQuick && task.isFinished && !task.isStopRequested &&
                    task.status != FileTask.Status.Cancelled && task.status != FileTask.Status.Trash
            }
        }
        if (activeTaskInCollection == null) {
            stopCountingTaskTime()
            ThemeColors.updateStoppedNotification(
                this@FileTasksService,
                logger,
                TAG,
                true,
                notificationManager,
                notificationId,
                null
            )
        } else {
            // Only an active task is offered a cancel action.
            val cancelIntentLocal = if (activeTaskInCollection.isActive) createCancelIntent(activeTaskInCollection.taskId) else null
            val notification = buildNotification(activeTaskInCollection, cancelIntentLocal)
            if (activeTaskInCollection.isActive) {
                // Trace: task 7 becomes active while counting is false and countedTaskId is -1.
                // countedTaskId becomes 7 and the 5000 ms timer starts, but nothing is posted.
                // Updates within those 5 s fall into the else branch and do nothing, because the
                // id already matches. After counting turns true, the next update of task 7 posts
                // it through updateForeground.
                if (counting) {
                    ThemeColors.updateForeground(
                        this@FileTasksService,
                        logger,
                        TAG,
                        notificationManager,
                        notificationId,
                        notification
                    )
                } else {
                    // A task still waiting on the timer does not restart it, so frequent updates
                    // don't keep pushing the delay back.
                    if (countedTaskId != activeTaskInCollection.taskId) {
                        countedTaskId = activeTaskInCollection.taskId
                        startCountingTaskTime()
                    }
                }
            } else {
                // Resetting counting means the next task to become active must wait the delay
                // again before it is posted.
                stopCountingTaskTime()
                ThemeColors.updateStoppedNotification(
                    this@FileTasksService,
                    logger,
                    TAG,
                    false,
                    notificationManager,
                    notificationId,
                    notification
                )
            }
        }
    }

    private fun startCountingTaskTime() {
        taskScope.start {
            // counting turns true only after the wait has fully elapsed.
            delay(countingDelay)
            counting = true
        }
    }

    private fun stopCountingTaskTime() {
        taskScope.cancel()
        counting = false
    }

    protected fun getActivityPendingIntent(activityIntent: Intent): PendingIntent {
        // Every call uses request code 0, so PendingIntents for equal intents share one slot.
        return PendingIntent.getActivity(
            applicationContext,
            0,
            activityIntent,
            ThemeColors.pendingIntentFlags()
        )
    }

    override fun onCreate() {
        super.onCreate()
        // init runs before tasksManager is first read, since subclasses may set it up there.
        init()
        val taskManager = tasksManager
        // The observer is bound to this service as LifecycleOwner.
        taskManager.someTaskUpdatedEvent.observeSticky(this, Observer {
            updateNotification()
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        handleCancelIntent(intent)
        // The system will not recreate the service with a null intent after killing it.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Milliseconds.
         */
        private const val countingDelay: Long = 5000

        private const val CANCEL_TASK_ID = "CANCEL_TASK_ID"

        internal const val TAG = "FTS"
    }

}
