package com.zenrevan.androidclient.video

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.openedFromBrowser
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A video opened from the browser plays under its name and is shared (a share before it plays tells its failure); the pause button pauses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class VideoPlayerTest {
    @Test
    fun aVideoOfTheDevicePlaysAndPauses() {
        val app = startedApp()
        val (file, _) = deviceFile(app, "Movies/clip.mp4", ByteArray(1000))
        val player = Robolectric.buildActivity(NkVideoPlayerActivity::class.java, openedFromBrowser(app, file)).setup().get()
        val state = { ViewModelProvider(player)[NkVideoPlayerViewModel::class.java].presenter.playbackState.value?.state }
        // Share before the player has found the video in its folder's list: the failure is told.
        val menu = player.findViewById<Toolbar>(ViewIds.ilAppBar).menu
        menu.performIdentifierAction(ViewIds.action_share, 0)
        val message = { player.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        runUntil { message() != null }
        assertEquals(app.getString(R.string.sharing_failed), message())

        runUntil { state() == Playback.State.PLAYING }
        assertEquals(Playback.State.PLAYING, state())
        assertEquals("clip.mp4", player.findViewById<Toolbar>(ViewIds.ilAppBar).title)
        menu.performIdentifierAction(ViewIds.action_share, 0)
        var chooser: Intent? = null
        runUntil { shadowOf(player).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)

        player.findViewById<android.view.View>(ViewIds.pauseButton).performClick()
        runUntil { state() == Playback.State.PAUSED }
        assertEquals(Playback.State.PAUSED, state())
    }
}
