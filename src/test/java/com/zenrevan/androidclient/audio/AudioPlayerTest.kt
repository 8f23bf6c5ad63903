package com.zenrevan.androidclient.audio

import android.app.Notification
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zenrevan.androidclient.MainTabs
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.mp3
import com.zenrevan.androidclient.open
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** A song opened from the browser plays under its name, and the player's service shows it in its notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AudioPlayerTest {
    private val app = startedApp()

    private fun playing() = deviceFile(app, "Music/song.mp3", mp3(40)).let { (file, uri) ->
        val intent = Intent(app, NkAudioPlayerActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).setData(uri)
        val player = Robolectric.buildActivity(NkAudioPlayerActivity::class.java, intent).setup().get()
        val audio = ViewModelProvider(player)[NkAudioPlayerViewModel::class.java].player
        runUntil { audio.playbackStateLive.value?.state == Playback.State.PLAYING }
        Triple(file, player, audio)
    }

    @Test
    fun aSongOfTheDevicePlaysWithItsNotification() {
        val (_, player, audio) = playing()
        assertEquals(Playback.State.PLAYING, audio.playbackStateLive.value?.state)
        assertEquals("song.mp3", player.findViewById<Toolbar>(ViewIds.toolbar).title)
        // The playlist menu item shows the playlist over the covers.
        player.findViewById<Toolbar>(ViewIds.toolbar).menu.performIdentifierAction(ViewIds.playlist_show_hide, 0)
        val playlist = player.findViewById<View>(ViewIds.playListWrapper)
        runUntil { playlist.alpha == 1f }
        assertEquals(listOf(true, 1f), listOf(playlist.isShown, playlist.alpha))
        assertEquals("song.mp3", playlist.findViewById<TextView>(ViewIds.songName).text.toString())

        val started = shadowOf(app).nextStartedService
        assertEquals(NkAudioPlayerService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(NkAudioPlayerService::class.java, started).create().startCommand(0, 1).get()
        runUntil { shadowOf(service).lastForegroundNotification != null }
        assertEquals("song.mp3", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
    }

    /** A song paused midway shows in the browser's bar (shown only while nothing plays), which resumes and pauses it; the folder's other song is played from the playlist. */
    @Test
    fun aPausedSongShowsInTheBrowsersBarWhichResumesAndPausesIt() {
        val (file, _, audio) = playing()
        deviceFile(app, "Music/tune.mp3", mp3(2))
        audio.seekTo(30_000)
        audio.pausePlayback()
        runUntil { audio.playbackStateLive.value?.state == Playback.State.PAUSED }
        app.initializer.preferences.welcomeScreenSkipped = true
        val main = MainTabs()
        val bar = main.browse(file.parentFile!!).requireView().findViewById<View>(ViewIds.swipeableBar)
        runUntil { bar.isShown }
        assertEquals(true, bar.isShown)
        assertEquals("song.mp3", bar.findViewById<TextView>(ViewIds.textTitle).text.toString())
        for (state in listOf(Playback.State.PLAYING, Playback.State.PAUSED)) {
            bar.findViewById<View>(ViewIds.buttonPlay).performClick()
            runUntil { audio.playbackStateLive.value?.state == state }
            assertEquals(state, audio.playbackStateLive.value?.state)
        }
        val player = Robolectric.buildActivity(NkAudioPlayerActivity::class.java, main.open("tune.mp3")).setup().get()
        val title = { player.findViewById<Toolbar>(ViewIds.toolbar).title }
        // The folder's tracks go by their names without extension.
        runUntil { title() == "song" && audio.playbackStateLive.value?.state == Playback.State.PLAYING }
        assertEquals(listOf("song", Playback.State.PLAYING), listOf(title(), audio.playbackStateLive.value?.state))
        // A track tapped in the playlist plays.
        player.findViewById<Toolbar>(ViewIds.toolbar).menu.performIdentifierAction(ViewIds.playlist_show_hide, 0)
        val tracks = player.findViewById<RecyclerView>(ViewIds.audioPlayListView)
        runUntil { tracks.rows().size == 2 }
        // Robolectric's frames move the looper's clock on by themselves (15 ms each): the covers' scroll to the tapped
        // track could play the 2 s track out within one step of runUntil. Paused, frames come with its steps.
        ShadowChoreographer.setPaused(true)
        tracks.rows().first { it.findViewById<TextView>(ViewIds.songName).text == "tune" }.performClick()
        runUntil { title() == "tune" && audio.playbackStateLive.value?.state == Playback.State.PLAYING }
        assertEquals(listOf("tune", Playback.State.PLAYING), listOf(title(), audio.playbackStateLive.value?.state))
    }
}
