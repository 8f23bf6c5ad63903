/*
 * Controls a swipe-dismissable mini player bar in a file browser fragment, binding title, artist,
 * cover and a play/pause button to the view model's audio player LiveData through the fragment's
 * view lifecycle. observeBottomBarEnabled decides visibility. While the bar is hidden, incoming
 * track and playback values are only stored, and showing the bar replays them. Tapping the bar
 * opens the full player, and swiping it away hides it and calls closeAudioPlayer. The play button
 * is disabled on each tap and is enabled again only when a playback state is applied while the bar
 * is visible.
 */
package com.zenrevan.androidclient.audio

import android.view.View
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.behavior.SwipeDismissBehavior
import com.zenrevan.androidclient.base.fragments.NoklFragment
import com.zenrevan.androidclient.file.browser.NkFileBrowserViewModel
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.viewers.media.Playback
import app.audio.track.AudioTrack
import app.resources3.DrawableIds
import app.ui.binding.PlayerBarBinding

class BottomAudioBar(private val fragment: NoklFragment,
                     private val viewBinding: PlayerBarBinding,
                     private val viewModel: NkFileBrowserViewModel) {

    /**
     * viewLifecycleOwner is read at construction, so the fragment's view must already exist or the
     * Fragment getter throws.
     */
    private val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner

    private val rootLayout = viewBinding.root

    private val playButton = viewBinding.buttonPlay

    private val titleView = viewBinding.textTitle

    private val coverView = viewBinding.imageCover

    private val artistView = viewBinding.textArtist

    /**
     * This starts as true, so a tap before any playback state has been applied calls
     * pausePlayback.
     */
    private var playing = true

    init {
        setupListeners()
        observeChanges()
    }

    private var visible = false

    private fun setupSwipeDismiss() {
        val swipeDismiss = SwipeDismissBehavior<View>().apply {
            // Fading starts once the swipe passes a tenth of the view's width.
            setStartAlphaSwipeDistance(0.1f)
            setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
            setListener(object : SwipeDismissBehavior.OnDismissListener {
                override fun onDragStateChanged(state: Int) {}

                override fun onDismiss(view: View?) {
                    rootLayout.setGone()
                    // Alpha is restored because the behavior fades the view during the swipe, and
                    // the bar would otherwise stay transparent when shown again.
                    view?.alpha = 1f
                    viewModel.closeAudioPlayer()
                }
            })
        }
        (viewBinding.swipeableBar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = swipeDismiss
    }

    private fun setupListeners() {
        setupSwipeDismiss()
        viewBinding.swipeableBar.apply {
            setOnClickListener(::onRootClick)
        }
        coverView.apply {
            clipToOutline = true
        }
        playButton.apply {

            setOnClickListener(::onPlayPauseClick)
        }
    }

    private fun onRootClick(root: View) = viewModel.openAudioPlayer()

    private fun onPlayPauseClick(button: View) {
        // The button stays disabled until updatePlaybackState applies a state while the bar is
        // visible.
        playButton.isEnabled = false
        if (playing)
            viewModel.getAudioPlayer().pausePlayback()
        else viewModel.getAudioPlayer().resumePlayback()
    }

    private fun observeChanges() {
        viewModel.observeBottomBarEnabled().observe(lifecycleOwner, ::onVisibilityChanged)
        viewModel.getAudioPlayer().currentTrackLive.observe(lifecycleOwner, ::updateCurrentTrack)
        viewModel.getAudioPlayer().playbackStateLive.observe(lifecycleOwner, ::updatePlaybackState)
    }


    /**
     * onVisibilityChanged replays a stored value whenever its flag is false. Both flags are
     * cleared on hide and on hidden updates.
     */
    private var trackApplied = false
    private var playbackApplied = false

    // last received states, applied again when the bar becomes visible
    private var currentPlayback: Playback? = null
    private var currentTrack: AudioTrack? = null

    private fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        when {
            !visible -> {
                playbackApplied = false
                trackApplied = false
                rootLayout.setGone()
            }
            else -> {
                // For example, a track that arrives while the bar is hidden is stored with
                // trackApplied false. When visibility later turns true, that stored track fills
                // the views.
                if (!playbackApplied)
                    currentPlayback?.let { updatePlaybackState(it) }
                if (!trackApplied)
                    currentTrack?.let { updateCurrentTrack(it) }
            }
        }
    }

    private fun updateCurrentTrack(track: AudioTrack) {
        currentTrack = track
        if (!visible) {
            trackApplied = false
            return
        }
        titleView.text = track.songName
        artistView.text = track.artistName
        // A null cover falls back to the default album drawable.
        val artBitmap = track.coverImage
        when {
            artBitmap != null -> coverView.setImageBitmap(artBitmap)
            else -> {
                val drawable = ContextCompat.getDrawable(coverView.context, DrawableIds.default_album_cover)
                coverView.setImageDrawable(drawable)
            }
        }
    }

    private fun updatePlaybackState(playback: Playback) {
        currentPlayback = playback
        if (!visible) {
            playbackApplied = false
            return
        }
        when {
            // A PAUSED state at position 0 hides the bar and clears the stored playback, so a
            // later visibility change has nothing of it to replay.
            playback.state == Playback.State.PAUSED && playback.position == 0L -> {
                rootLayout.setGone()
                currentPlayback = null
            }
            else -> {
                rootLayout.setVisible()
                with(playButton) {
                    val drawableId: Int
                    // PREPARING counts as playing: it shows the pause icon, and the next tap calls
                    // pausePlayback.
                    if (playback.state == Playback.State.PREPARING || playback.state == Playback.State.PLAYING) {
                        playing = true
                        drawableId = DrawableIds.ic_pause
                    } else {
                        playing = false
                        drawableId = DrawableIds.ic_play
                    }
                    setImageResource(drawableId)
                    isEnabled = true
                }
            }
        }
    }
}
