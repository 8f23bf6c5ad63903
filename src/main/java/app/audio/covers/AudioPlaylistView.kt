/*
 * Shows and hides a playlist panel with a fade-and-scale animation and keeps its list, selection
 * and "download all" button in step with the player. The constructor attaches a vertical layout
 * manager and the given adapter to the RecyclerView, and sends clicks on the download-all card to
 * the player. setVisibility picks the start and end values, pins the pivot to the top centre and
 * posts the animation. On the alpha animator's last frame the panel scrolls to the adapter's
 * selected row and calls the caller's callback. updateCacheState, selectTrack and setTrackList
 * each update one part of the panel from player state.
 */
package app.audio.covers

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.track.AudioTrack
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import com.evvitia.viewers.media.audio.model.AudioTrackRepository
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import com.evvitia.viewers.media.audio.screen.AudioPlayerView

/**
 * defaultColor and cachedColor are colour ints used as the download-all icon's tint; player
 * receives the download-all request.
 */
class AudioPlaylistView(
    private val playListWrapper: View,
    private val playlist: RecyclerView,
    private val adapter: TrackListAdapter,
    private val ivDownloadAll: ImageView,
    private val cvDownloadAll: View,
    private val pbDownloadAll: ProgressBar,
    private val defaultColor: Int,
    private val cachedColor: Int,
    private val player: FsAudioPlayer
) : AudioPlayerView {
    init {
        // The list is vertical and not reversed, so position 0 is at the top.
        playlist.layoutManager = LinearLayoutManager(playListWrapper.context, LinearLayoutManager.VERTICAL, false)
        playlist.adapter = adapter
        // The listener is on the card view, so a tap anywhere on the card starts the action, not
        // just a tap on the icon or progress bar.
        cvDownloadAll.setOnClickListener(this::onDownloadAllClick)
    }

    private fun onDownloadAllClick(v: View) {
        player.onAllTracksActionRequested()
    }

    /**
     * Runs two ValueAnimators together in one AnimatorSet. Only the alpha animator carries the
     * finish logic; the scale animator just sets the size.
     */
    private fun runVisibilityAnimation(
        startAlpha: Float,
        endAlpha: Float,
        startScale: Float,
        endScale: Float,
        visible: Boolean,
        onAnimationFinished: () -> Unit
    ) {
        val alphaAnimator: ValueAnimator = ValueAnimator
            .ofFloat(startAlpha, endAlpha)
        alphaAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            onAlphaChanged(startAlpha, visible, endAlpha, onAnimationFinished, valueAnimator)
        }

        val scaleAnimator: ValueAnimator = ValueAnimator
            .ofFloat(startScale, endScale)
        scaleAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            onScaleChanged(valueAnimator)
        }

        val animatorSet: AnimatorSet = AnimatorSet()
        animatorSet.playTogether(scaleAnimator, alphaAnimator)
        // The set's duration applies to both child animators, so fade and scale start and end
        // together.
        animatorSet.duration = ANIM_DURATION_MS.toLong()
        animatorSet.start()
    }

    /**
     * For a show, alpha goes 0 to 1: the frame at 0 brings the panel to the front, and the frame
     * at 1 scrolls and then fires the callback. For a hide, neither scrolling nor bringToFront
     * happens.
     */
    private fun onAlphaChanged(startAlpha: Float, visible: Boolean, endAlpha: Float, onAnimationFinished: () -> Unit, valueAnimator: ValueAnimator) {
        val v = valueAnimator.animatedValue as Float
        // The panel is raised only when it is being shown; a hide leaves its z-order as it is.
        if ((v == startAlpha) && visible) {
            playListWrapper.bringToFront()
        }
        playListWrapper.alpha = (valueAnimator.animatedValue as Float)
        if (v == endAlpha) {
            if (visible) {
                // Scrolling waits until the panel is fully opaque, so the selected row is revealed
                // in its final layout.
                playlist.scrollToPosition(adapter.selectedPosition)
            }
            // The callback runs for both showing and hiding, once the value equals endAlpha.
            onAnimationFinished()
        }
    }

    private fun onScaleChanged(valueAnimator: ValueAnimator) {
        playListWrapper.scaleY = valueAnimator.animatedValue as Float
        // The same value goes to both axes, so the panel scales evenly around the pivot set in
        // setVisibility.
        playListWrapper.scaleX = valueAnimator.animatedValue as Float
    }

    override fun setVisibility(visible: Boolean, onAnimationFinished: () -> Unit) {
        // Hiding runs alpha 1 to 0 and scale 1 to MIN_SCALE (0.8); showing runs the reverse.
        val startAlpha = if (visible) 0f else 1f
        val startScale = if (visible) MIN_SCALE else 1f
        val endAlpha = if (visible) 1f else 0f
        val endScale = if (visible) 1f else MIN_SCALE
        // The pivot is the top edge's midpoint, so the panel shrinks toward its top. Width is read
        // now; if the view is not laid out yet it is 0.
        playListWrapper.pivotX = playListWrapper.width / 2f
        playListWrapper.pivotY = 0f
        // The animation is posted to the view's queue rather than started in this call.
        playListWrapper.post {
            runVisibilityAnimation(startAlpha, endAlpha, startScale, endScale, visible, onAnimationFinished)
        }
    }

    /**
     * Caching shows the progress bar. NotCacheable hides the icon. Cached tints it with
     * cachedColor, and any other state uses defaultColor. Example: Caching gives a visible
     * progress bar and a visible icon in the default colour.
     */
    fun updateCacheState(allTracksCachedState: AudioTrackRepository.CacheState) {
        pbDownloadAll.setVisibleOrGone(allTracksCachedState == AudioTrackRepository.CacheState.Caching)
        ivDownloadAll.setVisibleOrGone(allTracksCachedState != AudioTrackRepository.CacheState.NotCacheable)
        ivDownloadAll.setColorFilter(if (allTracksCachedState == AudioTrackRepository.CacheState.Cached) cachedColor else defaultColor);
    }

    fun selectTrack(currentTrack: AudioTrack) {
        val position = currentTrack.position
        // A negative position leaves the selection and the rows untouched.
        if (position < 0) {
            return
        }
        // The old position is saved before being overwritten so both the old row and the new row
        // are redrawn. If they are equal, the row is redrawn twice.
        val selectedPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemChanged(selectedPosition)
        adapter.notifyItemChanged(position)
    }

    fun setTrackList(trackList: List<AudioTrack?>) {
        // Null entries in the list are passed to the adapter as they are.
        adapter.submitList(trackList)
    }

    companion object{
        /**
         * MIN_SCALE is the size of a hidden panel, 80% of full size; ANIM_DURATION_MS is the
         * length of each show or hide.
         */
        const val MIN_SCALE = 0.8f
        const val ANIM_DURATION_MS = 100
    }
}
