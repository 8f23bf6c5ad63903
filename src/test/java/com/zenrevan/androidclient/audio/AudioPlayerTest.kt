package com.zenrevan.androidclient.audio

import android.app.Notification
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A song opened from the browser plays under its name, and the player's service shows it in its notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AudioPlayerTest {
    @Test
    fun aSongOfTheDevicePlaysWithItsNotification() {
        val app = startedApp()
        val (_, uri) = deviceFile(app, "Music/song.mp3", ByteArray(1000))
        val intent = Intent(app, NkAudioPlayerActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).setData(uri)
        val player = Robolectric.buildActivity(NkAudioPlayerActivity::class.java, intent).setup().get()
        val audio = ViewModelProvider(player)[NkAudioPlayerViewModel::class.java].player

        runUntil { audio.playbackStateLive.value?.state == Playback.State.PLAYING }
        assertEquals(Playback.State.PLAYING, audio.playbackStateLive.value?.state)
        assertEquals("song.mp3", player.findViewById<Toolbar>(ViewIds.toolbar).title)

        val started = shadowOf(app).nextStartedService
        assertEquals(NkAudioPlayerService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(NkAudioPlayerService::class.java, started).create().startCommand(0, 1).get()
        runUntil { shadowOf(service).lastForegroundNotification != null }
        assertEquals("song.mp3", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
    }
}
