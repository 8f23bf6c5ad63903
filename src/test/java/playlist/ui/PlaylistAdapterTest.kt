package playlist.ui

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.track.AudioTrack
import app.resources3.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The audio player's track list: rows show the tracks, a tap plays one, the download card caches one. */
@RunWith(RobolectricTestRunner::class)
class PlaylistAdapterTest {
    private fun track(name: String, position: Int, cached: Boolean) = AudioTrack(
        name, "Artist $position", null, true, "nokl://device/music/$name.mp3", null, "3:00",
        Uri.parse("content://files/music/$name.mp3"), position, 1000L, cached, true, false, false
    )

    @Test
    fun rowsShowTracksAndHandTappedTracksToTheirListeners() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val played = mutableListOf<AudioTrack?>()
        val cached = mutableListOf<AudioTrack?>()
        val adapter = PlaylistAdapter(1, 2, { track: AudioTrack? -> played.add(track) }, { track: AudioTrack? -> cached.add(track) })
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val root = FrameLayout(context).apply { addView(list) }
        val tracks = listOf(track("first", 0, false), track("second", 1, true))
        adapter.submitList(tracks)
        ShadowLooper.idleMainLooper()
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)

        assertEquals(2, list.childCount)
        val second = list.getChildAt(1)
        assertEquals("second", second.findViewById<TextView>(ViewIds.songName).text.toString())
        assertEquals("Artist 1", second.findViewById<TextView>(ViewIds.artistName).text.toString())

        second.performClick()
        list.getChildAt(0).findViewById<View>(ViewIds.cvDownload).performClick()
        assertEquals(1, played.size)
        assertSame(tracks[1], played[0])
        assertEquals(1, cached.size)
        assertSame(tracks[0], cached[0])
    }
}
