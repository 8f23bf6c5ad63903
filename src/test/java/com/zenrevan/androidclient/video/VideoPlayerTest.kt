package com.zenrevan.androidclient.video

import android.content.Intent
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.mp4
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A video opened from the browser plays under its name and length, its time running; pause pauses it; sought to its end, it ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class VideoPlayerTest {
    @Test
    fun aVideoOfTheDevicePlaysAndPauses() {
        val app = startedApp()
        val (_, uri) = deviceFile(app, "Movies/clip.mp4", mp4(60_000))
        val player = Robolectric.buildActivity(NkVideoPlayerActivity::class.java, Intent(app, NkVideoPlayerActivity::class.java).setData(uri)).setup().get()
        val state = { ViewModelProvider(player)[NkVideoPlayerViewModel::class.java].presenter.playbackState.value?.state }

        runUntil { state() == Playback.State.PLAYING }
        assertEquals(Playback.State.PLAYING, state())
        assertEquals("clip.mp4", player.findViewById<Toolbar>(ViewIds.ilAppBar).title)
        val time = { id: Int -> player.findViewById<TextView>(id).text.toString() }
        runUntil { time(ViewIds.mediaCurrentTime) != "00:00" }
        assertNotEquals("00:00", time(ViewIds.mediaCurrentTime))
        assertEquals("01:00", time(ViewIds.mediaTotalTime))

        player.findViewById<android.view.View>(ViewIds.pauseButton).performClick()
        runUntil { state() == Playback.State.PAUSED }
        assertEquals(Playback.State.PAUSED, state())
        val seekBar = player.findViewById<SeekBar>(ViewIds.mediaSeekBar)
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 59_000, true)
        player.findViewById<android.view.View>(ViewIds.playButton).performClick()
        runUntil { time(ViewIds.mediaCurrentTime) == "01:00" && state() == Playback.State.PAUSED }
        assertEquals(listOf("01:00", Playback.State.PAUSED), listOf(time(ViewIds.mediaCurrentTime), state()))
    }
}
