/*
 * Base service that keeps a notification in step with a worker's state. onStartCommand starts the
 * worker once, subscribes onStateChanged to the worker's observable state once, and refreshes the
 * notification. onStateChanged either shows a foreground notification, shows a stopped or error
 * notification, or schedules a delayed stopSelfResult. taskQueue holds that pending stop, and each
 * new start command or state change cancels it.
 */
package com.evvitia.filesystems.util.worker

import android.app.Notification
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import app.coroutines.JobHolder
import app.events.ThemeColors
import app.events.startForegroundNotification
import app.events.updateStoppedNotification
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AndroidWorkerService : LifecycleService() {
    /**
     * startPending drops repeated commands while a deferred start is running; initialized limits
     * startWorker to one call per service instance.
     */
    private var startPending = false
    private var initialized = false
    @Volatile private var isForeground = false
    @Volatile private var stateObserved = false
    /**
     * Passed to stopSelfResult, which stops the service only if this id matches the latest start
     * request, so a newer command keeps it alive.
     */
    @Volatile private var lastStartId = -1
    private val notificationManagerLazy = lazy {
        NotificationManagerCompat.from(applicationContext)
    }
    private val notificationManager: NotificationManagerCompat
        get() = notificationManagerLazy.value
    private val taskQueue = JobHolder()

    abstract fun getWorker(): AndroidWorker

    abstract fun getLogger(): AppLogger

    abstract fun getLogTag(): String

    abstract fun getNotificationId(): Int

    abstract fun createNotification(state: StatefulWorker.State): Notification

    abstract fun isWorkerReady(): Boolean

    abstract fun startWorker()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // ignore start requests while the worker is still being started
        if (startPending) {
            return START_STICKY
        }

        if (!initialized) {
            startPending = true
            // When the worker is not ready, the start runs in the background after one second. The
            // command is then replayed so the steps below run with initialized already true.
            if (!isWorkerReady()) {
                launchBackground {
                    // wait a second before starting the worker
                    delay(1000)
                    startWorker()
                    initialized = true
                    startPending = false
                    // repeat the start command on the main thread
                    GlobalScope.launch(Dispatchers.Main) {
                        onStartCommand(intent, flags, startId)
                    }
                }
                return START_STICKY
            }
            startWorker()
            initialized = true
            startPending = false
        }

        // A new start request cancels any stop still waiting in taskQueue.
        taskQueue.cancelJob()
        lastStartId = startId
        // Starting is reported first so a notification goes up at once. If the worker is already
        // Started, two updates follow: Starting, then Started.
        if (!isForeground) {
            onStateChanged(StatefulWorker.State.Starting)

            // report the worker's current state if it is no longer Starting
            if(getWorker().state != StatefulWorker.State.Starting) {
                onStateChanged(getWorker().state)
            }
        }

        // The observer is added only once; a second one would run onStateChanged twice per change.
        if (!stateObserved) {
            stateObserved = true
            getWorker().observableState.toLiveData(this).observe(this, ::onStateChanged)
        }

        getLogger().logVerbose(getLogTag(), "onStartCommand")
        return START_STICKY
    }

    private fun onStateChanged(state: StatefulWorker.State) {
        getLogger().logVerbose(getLogTag(), "onStateChanged:$state")
        taskQueue.cancelJob()

        // Stopped with a restart pending falls through to the else branch, so the service stays in
        // the foreground across the restart.
        if (state == StatefulWorker.State.Stopped && !getWorker().restartRequested) {
            ThemeColors.updateStoppedNotification(this, getLogger(), getLogTag(), true, notificationManager, getNotificationId(), null)
            isForeground = false

            // stop the service after a delay
            taskQueue.replaceJob {
                // 60000 ms gives a one-minute grace period, and any state change or start command
                // before then cancels the stop.
                delay(60000)
                getLogger().logVerbose(getLogTag(), "try stop self")
                stopSelfResult(lastStartId)
            }
        } else {
            val notification = createNotification(state)

            // Error shows the worker's own notification but leaves the foreground, without
            // scheduling a stop.
            if (state == StatefulWorker.State.Error) {
                ThemeColors.updateStoppedNotification(this, getLogger(), getLogTag(), false, notificationManager, getNotificationId(), notification)
                isForeground = false
            } else {
                ThemeColors.startForegroundNotification(this, getLogger(), getLogTag(), notificationManager, getNotificationId(), notification)
                isForeground = true
            }
        }
    }
}
