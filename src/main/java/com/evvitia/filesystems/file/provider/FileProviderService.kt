/*
 * Base foreground service that stays alive while a FileOperations instance reports ready.
 * onStartCommand enters the foreground with buildNotification(true), then polls every 5 s, up to
 * 12 times. Once the operation is ready, the service switches to buildNotification(false) and
 * keeps polling. When the operation is no longer ready, or never becomes ready, the service posts
 * a stopped notification and stops itself. onDestroy cancels the polling.
 */
package com.evvitia.filesystems.file.provider

import android.app.Notification
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import app.events.ThemeColors
import app.events.startForegroundNotification
import app.events.updateForeground
import app.events.updateStoppedNotification
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.delay

abstract class FileProviderService: LifecycleService() {

    protected abstract val notificationId: Int

    protected abstract val operationState: FileOperations

    protected abstract val logger: AppLogger

    protected abstract fun init()

    protected abstract fun buildNotification(isForeground: Boolean) : Notification

    private fun isOperationActive() = operationState.isReady()

    private val taskScope = TaskScope()

    private val notificationManager by lazy { NotificationManagerCompat.from(applicationContext) }

    override fun onCreate() {
        super.onCreate()
        // A failure in init is swallowed, so service creation continues.
        runCatching {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        taskScope.cancel()
    }

    private fun stopWithNotification() {
        ThemeColors.updateStoppedNotification(
            this,
            logger,
            TAG,
            true,
            notificationManager,
            notificationId,
            null
        )
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notification = buildNotification(true)
        ThemeColors.startForegroundNotification(this, logger, TAG, notificationManager, notificationId, notification)
        taskScope.start {
            // Wait for the operation to become active; stop the service if it never does
            var counter = 12
            // Trace: counter drops from 12 to 11 before the first 5 s wait. If the operation is
            // never ready, the 12th wait ends with counter at 0, and the service stops after about
            // 60 s.
            while (counter > 0) {
                counter--
                delay(5_000)
                if (isOperationActive()) {
                    val tempNotification = buildNotification(false)
                    ThemeColors.updateForeground(
                        this@FileProviderService,
                        logger,
                        TAG,
                        notificationManager,
                        notificationId,
                        tempNotification
                    )
                    // Breaking out leaves counter above 0, so the stop check below is skipped.
                    break
                }
                if (counter == 0) {
                    stopWithNotification()
                    return@start
                }
            }
            // One extra wait comes before the first monitoring check.
            delay(5_000)
            while (true) {
                // This is the only way out of the monitoring loop.
                if (!isOperationActive()) {
                    stopWithNotification()
                    return@start
                }
                delay(5_000)
            }
        }
        // The service is not recreated after being killed, so polling does not resume on its own.
        return START_NOT_STICKY
    }

    companion object {
        internal const val TAG = "FPS"
    }
}
