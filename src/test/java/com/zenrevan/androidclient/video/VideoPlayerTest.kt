package com.zenrevan.androidclient.video

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A video opened from the browser plays under its name; the pause button pauses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class VideoPlayerTest {
    @Test
    fun aVideoOfTheDevicePlaysAndPauses() {
        val app = startedApp()
        val (_, uri) = deviceFile(app, "Movies/clip.mp4", ByteArray(1000))
        val player = Robolectric.buildActivity(NkVideoPlayerActivity::class.java, Intent(app, NkVideoPlayerActivity::class.java).setData(uri)).setup().get()
        val state = { ViewModelProvider(player)[NkVideoPlayerViewModel::class.java].presenter.playbackState.value?.state }

        runUntil { state() == Playback.State.PLAYING }
        assertEquals(Playback.State.PLAYING, state())
        assertEquals("clip.mp4", player.findViewById<Toolbar>(ViewIds.ilAppBar).title)

        player.findViewById<android.view.View>(ViewIds.pauseButton).performClick()
        runUntil { state() == Playback.State.PAUSED }
        assertEquals(Playback.State.PAUSED, state())
    }
}
