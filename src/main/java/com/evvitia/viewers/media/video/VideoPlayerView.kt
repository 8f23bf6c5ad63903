package com.evvitia.viewers.media.video

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import com.evvitia.viewers.media.PlaybackControls
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * The video screen's player: binds the playback controls and the file action menu items to the
 * presenter, attaches the video layout, and hands touches and keys to the controls and the player.
 * The screen calls [attachLayout] when it starts, [onStart] when it pauses, [onStop] when it
 * resumes and [onPause] when it stops.
 */
class VideoPlayerView(
    private val playbackControls: PlaybackControls,
    private val presenter: VideoPlayerPresenter,
    private val controls: PlayerControls,
    lifecycleOwner: LifecycleOwner
) {
    /** What the screen gives the player: its menu items, toolbar, control bar and video layout. */
    interface PlayerControls {
        val miShare: MenuItem
        val miDownload: MenuItem
        val miDelete: MenuItem
        val miSave: MenuItem
        val seekBar: View
        val isControlsVisible: Boolean
        val videoWidth: Int
        val videoHeight: Int
        val videoLayout: VLCVideoLayout

        fun setToolbarTitle(title: String)

        fun hideControls()

        fun showControls()

        fun resetAutoHide()
    }

    init {
        // The screen's colours for the buttons and the times, over the video.
        playbackControls.setColors(controls.videoWidth, controls.videoHeight)
        playbackControls.seekBar.setOnSeekBarChangeListener(playbackControls.seekBarListener)
        presenter.playbackState.observe(lifecycleOwner) { playbackControls.updateView(it) }
        presenter.title.observe(lifecycleOwner) { controls.setToolbarTitle(it.toString()) }
        // Previous and next are offered only where the playlist has a file before or after.
        presenter.isFirstTrack.observe(lifecycleOwner) { playbackControls.setPrevEnabled(!it) }
        presenter.isLastTrack.observe(lifecycleOwner) { playbackControls.setNextEnabled(!it) }
        initMenu()
    }

    /** Each action is shown only when its presenter allows it, as in the other viewers. */
    private fun initMenu() {
        controls.miDownload.isVisible = presenter.downloadingPresenter.isRemote
        controls.miDownload.setOnMenuItemClick { presenter.downloadCurrentFile() }
        controls.miSave.isVisible = presenter.savingPresenter.saveRequired
        controls.miSave.setOnMenuItemClick { presenter.savingPresenter.launchSave() }
        controls.miShare.isVisible = presenter.sharingPresenter.sharingEnabled
        controls.miShare.setOnMenuItemClick { presenter.shareCurrentFile() }
        controls.miDelete.isVisible = presenter.deletingPresenter.isReady
        controls.miDelete.setOnMenuItemClick { presenter.deleteCurrentFile() }
    }

    /** Called when the screen starts: the video is drawn into the screen's layout. */
    fun attachLayout() {
        presenter.attachVideoView(controls.videoLayout)
    }

    /** Called when the screen stops: the video layout is let go. */
    fun onStop() {
        presenter.detachVideoView()
    }

    /** Called when the screen pauses: the position is remembered and the player stops. */
    fun onPause() {
        presenter.rememberAndStopPlayback()
    }

    /** Called when the screen resumes: a video that was playing plays on from where it was. */
    fun onResume() {
        presenter.resumeRememberedPlayback()
    }

    /** A touch shows the controls when they are away, and sends them away when they show. */
    fun toggleControls() {
        if (controls.isControlsVisible) controls.hideControls()
        else controls.showControls()
    }

    /** Media keys drive the player; any other key pressed keeps the controls from hiding. */
    fun onKeyEvent(event: KeyEvent?) {
        if (event?.action != KeyEvent.ACTION_DOWN) return
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> presenter.togglePlayback()
            KeyEvent.KEYCODE_MEDIA_PLAY -> presenter.resumePlayback()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> presenter.pausePlayback()
            KeyEvent.KEYCODE_MEDIA_NEXT -> presenter.selectNextTrack()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> presenter.selectPreviousTrack()
            else -> controls.resetAutoHide()
        }
    }
}
