/*
 * Runs the audio player as an Android service whose notification id, notification factory, player
 * and logger are handed to the inherited AudioPlayerService through overrides. initialize first
 * blocks until the application's asynchronous startup finishes and only then injects the fields,
 * so the injected members are unset until it has run. The companion lets callers start or stop the
 * service from any Context.
 */
package com.zenrevan.androidclient.audio.notification

import android.content.Context
import android.content.Intent
import audio.notification.AudioNotificationFactory
import com.zenrevan.androidclient.base.NoklApp
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import com.evvitia.viewers.media.audio.service.AudioPlayerService
import app.di.StrictModeWrapper
import javax.inject.Inject

class NkAudioPlayerService : AudioPlayerService() {

    private val notificationId = 102

    @Inject
    override lateinit var audioPlayer: FsAudioPlayer
    @Inject
    lateinit var audioNotificationView: AudioNotificationFactory
    @Inject
    override lateinit var logger: AppLogger

    override fun getNotificationId(): Int {
        return notificationId
    }

    override fun getNotificationFactory(): AudioNotificationFactory {
        return audioNotificationView
    }

    override fun initialize() {
        val app = application as NoklApp
        // Waiting first means the component is used only after async init has returned; reading a
        // lateinit field before this call throws.
        app.initializer.waitAsyncInit()
        StrictModeWrapper.appComponent.inject(this)
    }

    companion object {

        fun start(appContext: Context) {
            val intent = Intent(appContext, NkAudioPlayerService::class.java)
            appContext.startService(intent)
        }

        fun stop(appContext: Context) {
            val intent = Intent(appContext, NkAudioPlayerService::class.java)
            appContext.stopService(intent)
        }
    }
}
