/*
 * Runs audio playback as a lifecycle-bound service that mirrors an FsAudioPlayer in a
 * notification. onCreate lets the subclass initialize, tells the player the service started,
 * registers a noisy-audio receiver, requests music focus, and begins observing the player. Track
 * changes and distinct playback-state changes each rebuild a notification from the subclass's
 * factory. PAUSED and ERROR go through updateStoppedNotification, and every other state goes
 * through startForegroundNotification. Start intents carrying an integer command drive the player
 * or stop the service, and onDestroy undoes the receiver and focus before notifying the player.
 */
package com.evvitia.viewers.media.audio.service

import app.events.ThemeColors as NotificationHelper
import app.events.startForegroundNotification
import app.events.updateForeground
import app.events.updateStoppedNotification
import playback.AudioNotificationProvider as NotificationFactory
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.viewers.media.Playback
import app.audio.track.AudioTrack
import com.evvitia.viewers.media.audio.model.FsAudioPlayer

abstract class AudioPlayerService : LifecycleService() {

    /**
     * Only the becoming-noisy action pauses, which the system sends when output is about to switch
     * to the speaker. Any other intent is ignored.
     */
    private val noisyReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                getAudioPlayer().pausePlayback()
            }
        }

    }

    /**
     * Kept as a named Lazy so the manager is built on first use, once applicationContext exists.
     * The notificationManager delegate below reads it.
     */
    private val notificationManagerLazy = lazy {
        NotificationManagerCompat.from(applicationContext)
    }
    /**
     * Set only when a transient loss interrupts PLAYING. It is cleared by a gain or by a permanent
     * loss.
     */
    private var playingBeforeFocusLoss = false
    /**
     * True after a state went through startForegroundNotification, and false after PAUSED or
     * ERROR.
     */
    private var foregroundActive = false

    private val focusListener = object : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {
            getLogger().logVerbose(TAG, "onAudioFocusChange = $focusChange")
            when (focusChange) {
                // A permanent loss clears the flag and pauses, so a later gain does not resume
                // playback.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    playingBeforeFocusLoss = false
                    getAudioPlayer().pausePlayback()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Resume only when playback was paused by a transient focus loss
                    if (playingBeforeFocusLoss) {
                        getAudioPlayer().resumePlayback()
                        playingBeforeFocusLoss = false
                    }
                }
                // A null or non-PLAYING state leaves the flag false, so the next gain does not
                // resume. Other focus codes, such as the can-duck transient loss, match no branch
                // and change nothing.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (getAudioPlayer().playbackStateLive.value?.state == Playback.State.PLAYING) {
                        playingBeforeFocusLoss = true
                        getAudioPlayer().pausePlayback()
                    }
                }
            }
        }

    }

    private val notificationManager by notificationManagerLazy

    abstract fun getNotificationId(): Int

    abstract fun getNotificationFactory(): NotificationFactory

    abstract val audioPlayer: FsAudioPlayer

    abstract val logger: AppLogger

    /**
     * The abstract audioPlayer property already compiles to a getAudioPlayer getter on the JVM, so
     * this private function needs another JVM name to avoid a signature clash.
     */
    @JvmName("audioPlayerOf")
    private fun getAudioPlayer(): FsAudioPlayer = audioPlayer

    @JvmName("loggerOf")
    private fun getLogger(): AppLogger = logger

    /**
     * Runs first in onCreate, so audioPlayer, logger and the factory must be ready once it
     * returns.
     */
    protected abstract fun initialize()

    override fun onCreate() {
        super.onCreate()
        initialize()
        getAudioPlayer().onAudioServiceStarted()

        val receiverFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // From API 33 the overload with an export flag is used. Older versions only have the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(noisyReceiver, receiverFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(noisyReceiver, receiverFilter)
        }

        val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The result is ignored, and later focus changes arrive through focusListener.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        observeChanges()
    }

    override fun onDestroy() {
        // Unregistering a receiver that is not registered throws, so the failure is swallowed and
        // teardown continues.
        runCatching { unregisterReceiver(noisyReceiver) }
        val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(focusListener)
        getAudioPlayer().onAudioServiceDestroyed()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent or one without the extra does nothing. A value matching no ACTION_* code,
        // including the -1 default, is also ignored.
        if (intent != null && intent.hasExtra(EXTRA_ACTION_AUDIO_MANAGEMENT)) {
            val action = intent.getIntExtra(EXTRA_ACTION_AUDIO_MANAGEMENT, -1)
            // Logging runs in the background, so it may appear after the command has already
            // executed.
            launchBackground {
                getLogger().logInfo(TAG, "command: $action")
            }
            when (action) {
                ACTION_RESUME -> getAudioPlayer().resumePlayback()
                ACTION_PAUSE -> getAudioPlayer().pausePlayback()
                ACTION_NEXT -> getAudioPlayer().selectNextTrack()
                ACTION_PREVIOUS -> getAudioPlayer().selectPreviousTrack()
                ACTION_DELETE -> stopSelf()
            }
        }
        // The system will not recreate the service after killing it unless start intents are still
        // pending.
        return START_NOT_STICKY
    }

    /**
     * Both observers are tied to this service's lifecycle. The state stream is reduced to its
     * State and deduplicated, so two PLAYING emissions that differ only in other fields rebuild
     * nothing.
     */
    private fun observeChanges() {
        getAudioPlayer().currentTrackLive.observe(this, ::onCurrentTrackChanged)
        getAudioPlayer()
            .playbackStateLive
            .map(Playback::getState)
            .distinctUntilChanged()
            .observe(this, ::onPlaybackChanged)
    }

    private fun onCurrentTrackChanged(track: AudioTrack) {
        // With no current playback the notification is built as PAUSED.
        val state = getAudioPlayer().playback?.state ?: Playback.State.PAUSED
        val notification = getNotificationFactory().createNotification(track, state)
        NotificationHelper.updateForeground(this, getLogger(), TAG, notificationManager, getNotificationId(), notification)
    }

    private fun onPlaybackChanged(state: Playback.State) {
        val track = getAudioPlayer().currentTrack
        val notification = getNotificationFactory().createNotification(track, state)

        when (state) {
            Playback.State.PAUSED -> {
                NotificationHelper.updateStoppedNotification(this, getLogger(), TAG, false, notificationManager, getNotificationId(), notification)
                foregroundActive = false
            }
            Playback.State.ERROR -> {
                // ERROR passes true and no notification, while PAUSED passes false with a fresh
                // one.
                NotificationHelper.updateStoppedNotification(this, getLogger(), TAG, true, notificationManager, getNotificationId(), null)
                foregroundActive = false
            }
            else -> {
                NotificationHelper.startForegroundNotification(this, getLogger(), TAG, notificationManager, getNotificationId(), notification)
                foregroundActive = true
            }
        }
    }

    companion object {
        private const val TAG = "APS"

        // Intent extra carrying one of the ACTION_* commands
        const val EXTRA_ACTION_AUDIO_MANAGEMENT = "action_audio_management"

        /**
         * Values sent in EXTRA_ACTION_AUDIO_MANAGEMENT. ACTION_DELETE calls stopSelf instead of
         * touching the player.
         */
        const val ACTION_RESUME = 100
        const val ACTION_PAUSE = 101
        const val ACTION_NEXT = 102
        const val ACTION_PREVIOUS = 103
        const val ACTION_DELETE = 104
    }

}
