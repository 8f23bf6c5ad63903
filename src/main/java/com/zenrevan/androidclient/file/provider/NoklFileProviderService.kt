/*
 * Supplies the app-specific parts of the streaming service: injected dependencies, its
 * notification and a start helper. start() stores the file name in a shared static field and then
 * starts the service. buildNotification reads that field to name the file being prepared or
 * streamed. Because the name is a single process-wide value, each start() replaces the name that
 * the running service shows in its next notification.
 */
package com.zenrevan.androidclient.file.provider

import javax.inject.Inject
import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenrevan.androidclient.base.NoklApp
import com.zenrevan.androidclient.base.notifications.NotificationHelper
import com.evvitia.filesystems.file.provider.FileProviderService
import com.evvitia.filesystems.util.log.AppLogger
import app.di.StrictModeWrapper
import api.RemoteApi
import app.resources3.DrawableIds
import app.resources3.StringIds

/**
 * FileProviderService of the Android client.
 */
class NoklFileProviderService : FileProviderService() {

    @Inject
    public override lateinit var operationState: RemoteApi
    @Inject
    public override lateinit var logger: AppLogger

    override val notificationId: Int = 101

    override fun buildNotification(preparing: Boolean): Notification {
        // When preparing is true the preparing_to_stream_file text is used, otherwise
        // streaming_file. Both insert the stored file name.
        val text = if (preparing) {
            getString(StringIds.preparing_to_stream_file, fileNameToStream)
        } else {
            getString(StringIds.streaming_file, fileNameToStream)
        }
        val builder = NotificationCompat.Builder(applicationContext, NotificationHelper.ChannelId.FILE_PROVIDER.channelId)
        builder.setContentTitle(getString(StringIds.app_name))
            .setContentText(text)
            .setSmallIcon(DrawableIds.ic_logo_vectorized)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        return builder.build()
    }

    override fun init() {
        val noklApp = application as NoklApp
        // Unlike the task service, a failure in initialization propagates from here, and injection
        // is skipped.
        noklApp.initializer.ensureInitialized()
        StrictModeWrapper.appComponent.inject(this)
    }

    companion object {
        /**
         * Volatile, so the name written by start() on the caller's thread is seen by whichever
         * thread builds the notification.
         */
        @Volatile
        private var fileNameToStream: String = ""

        fun start(context: Context, fileNameToStream: String) {
            // the name is kept statically for the notification text
            NoklFileProviderService.fileNameToStream = fileNameToStream
            val intent = Intent(context, NoklFileProviderService::class.java)
            // The name is already stored when this runs, so it is in place before the service
            // builds any notification.
            context.startService(intent)
        }
    }
}
