package app.events

import android.app.Notification
import android.app.Service
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.evvitia.filesystems.util.log.AppLogger

// The foreground-notification helpers of ThemeColors, for services that show their work in a
// notification. Failures are logged, never thrown: a notification must not stop the service.

fun ThemeColors.startForegroundNotification(
    service: Service, logger: AppLogger, tag: String,
    notificationManager: NotificationManagerCompat, notificationId: Int, notification: Notification
) {
    runCatching { service.startForeground(notificationId, notification) }
        .onFailure {
            logger.logError(tag, "Cannot start foreground", it)
            updateForeground(service, logger, tag, notificationManager, notificationId, notification)
        }
}

fun ThemeColors.updateForeground(
    service: Service, logger: AppLogger, tag: String,
    notificationManager: NotificationManagerCompat, notificationId: Int, notification: Notification
) {
    runCatching { notificationManager.notify(notificationId, notification) }
        .onFailure { logger.logError(tag, "Cannot show notification", it) }
}

/**
 * Leaves the foreground; the notification is removed, or replaced by the given one.
 */
fun ThemeColors.updateStoppedNotification(
    service: Service, logger: AppLogger, tag: String, removeNotification: Boolean,
    notificationManager: NotificationManagerCompat, notificationId: Int, notification: Notification?
) {
    runCatching {
        ServiceCompat.stopForeground(
            service,
            if (removeNotification) ServiceCompat.STOP_FOREGROUND_REMOVE else ServiceCompat.STOP_FOREGROUND_DETACH
        )
    }.onFailure { logger.logError(tag, "Cannot stop foreground", it) }
    if (removeNotification) {
        notificationManager.cancel(notificationId)
    } else if (notification != null) {
        updateForeground(service, logger, tag, notificationManager, notificationId, notification)
    }
}
