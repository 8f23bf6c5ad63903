/*
 * Plays an MP4 planted in the device's Movies folder, in NkVideoPlayerActivity opened with the
 * intent openedFromBrowser builds. The playback state is read from the presenter of the activity's
 * NkVideoPlayerViewModel, and each step waits with runUntil for that state or the time labels
 * before asserting. Share is tried twice: before playback starts it must show the sharing_failed
 * snackbar, and once playing it must start a chooser. Then come pause, a seek to one second before
 * the end, and play. Running into the end must leave the state paused at 01:00.
 */
package com.zenrevan.androidclient.video

import android.content.Intent
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resources3.ViewIds
import com.evvitia.viewers.media.Playback
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.deviceFile
import com.zenrevan.androidclient.mp4
import com.zenrevan.androidclient.openedFromBrowser
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.startedBy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A video opened from the browser plays under its name and length, its time running, and is shared (a share before it plays tells its failure); pause pauses it; sought to its end, it ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class VideoPlayerTest {
    @Test
    fun aVideoOfTheDevicePlaysAndPauses() {
        val app = startedApp()
        // mp4(60_000) gives a clip whose total time the player must show as 01:00.
        val (file, _) = deviceFile(app, "Movies/clip.mp4", mp4(60_000))
        val player = Robolectric.buildActivity(NkVideoPlayerActivity::class.java, openedFromBrowser(app, file)).setup().get()
        // The view model is looked up anew on each call, and the state is null until the
        // presenter's playbackState holds a value.
        val state = { ViewModelProvider(player)[NkVideoPlayerViewModel::class.java].presenter.playbackState.value?.state }
        // Share before the player has found the video in its folder's list: the failure is told.
        val menu = player.findViewById<Toolbar>(ViewIds.ilAppBar).menu
        menu.performIdentifierAction(ViewIds.action_share, 0)
        // This is null until a snackbar shows, then its text.
        val message = { player.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        runUntil { message() != null }
        assertEquals(app.getString(R.string.sharing_failed), message())

        runUntil { state() == Playback.State.PLAYING }
        assertEquals(Playback.State.PLAYING, state())
        assertEquals("clip.mp4", player.findViewById<Toolbar>(ViewIds.ilAppBar).title)
        val time = { id: Int -> player.findViewById<TextView>(id).text.toString() }
        // The current time leaving 00:00 shows that playback advances.
        runUntil { time(ViewIds.mediaCurrentTime) != "00:00" }
        assertNotEquals("00:00", time(ViewIds.mediaCurrentTime))
        assertEquals("01:00", time(ViewIds.mediaTotalTime))
        menu.performIdentifierAction(ViewIds.action_share, 0)
        assertEquals(Intent.ACTION_CHOOSER, startedBy(player).action)

        player.findViewById<android.view.View>(ViewIds.pauseButton).performClick()
        runUntil { state() == Playback.State.PAUSED }
        assertEquals(Playback.State.PAUSED, state())
        val seekBar = player.findViewById<SeekBar>(ViewIds.mediaSeekBar)
        // The seek bar's listener is called directly, as a user change, with 59,000: one second
        // before the clip's 60,000 end, while paused.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 59_000, true)
        player.findViewById<android.view.View>(ViewIds.playButton).performClick()
        // Playing from there must reach 01:00 and leave the state PAUSED rather than PLAYING.
        runUntil { time(ViewIds.mediaCurrentTime) == "01:00" && state() == Playback.State.PAUSED }
        assertEquals(listOf("01:00", Playback.State.PAUSED), listOf(time(ViewIds.mediaCurrentTime), state()))
    }
}
