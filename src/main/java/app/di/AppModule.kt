/*
 * Supplies app-wide objects: a new TasksRegistry on each call, plus the notification and vibrator
 * system services, looked up by name and cast to their types.
 */
package app.di

import android.app.Application
import android.app.NotificationManager
import android.os.Vibrator
import com.evvitia.filesystems.file.operations.tasks.TasksRegistry

// Provides application-wide services.
class AppModule() {
    fun provideOperationTask(): TasksRegistry {
        return TasksRegistry()
    }

    fun provideNotificationManager(app: Application): NotificationManager {
        val result = app.getSystemService("notification")
        return result as NotificationManager
    }

    fun provideVibrator(context: Application): Vibrator {
        val result = context.getSystemService("vibrator")
        return result as Vibrator
    }
}
