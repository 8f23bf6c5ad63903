/*
 * Builds the video player's screen from the activity's view binding. It sets up an app bar menu
 * through MenuBarView, playback controls wired to the presenter, a snackbar presenter, and a
 * VideoPlayerView that receives this object as its PlayerControls. The init block runs after all
 * properties declared above it, so VideoPlayerView and the snackbar presenter exist before the
 * toolbar is set up and the LiveData observers are registered with the activity as lifecycle
 * owner. The activity then calls the public methods to forward lifecycle, touch and key events to
 * VideoPlayerView, and to show or hide the overlay when system UI visibility changes.
 */
package com.zenrevan.androidclient.video

import android.content.Context
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.VideoPlayerBinding
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setInvisible
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.viewers.media.PlaybackControls
import com.evvitia.viewers.media.video.VideoPlayerView
import app.events.UiAction as AppEvent
import app.events.ThemeColors
import org.videolan.libvlc.util.VLCVideoLayout
import app.resources3.ColorIds
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.snackbar.SnackbarPresenter

class NkVideoPlayerScreenView(
    private val activity: NkVideoPlayerActivity,
    private val viewBinding: VideoPlayerBinding,
    private val viewModel: NkVideoPlayerViewModel
) : MenuBarView(MenuIds.file_viewer, viewBinding.ilAppBar.root), VideoPlayerView.PlayerControls {

    private val context: Context = activity
    private val lifecycleOwner: LifecycleOwner = activity

    /**
     * Each delegate backs one of the overridden menu item properties below, so an item is resolved
     * only when first read.
     */
    private val shareItem = lazyMenuItem(ViewIds.action_share)
    private val downloadItem = lazyMenuItem(ViewIds.action_download)
    private val deleteItem = lazyMenuItem(ViewIds.action_delete)
    private val saveItem = lazyMenuItem(ViewIds.action_save)

    override val miShare: MenuItem by shareItem
    override val miDownload: MenuItem by downloadItem
    override val miDelete: MenuItem by deleteItem
    override val miSave: MenuItem by saveItem

    /**
     * Declared before videoPlayerView because that constructor takes these controls. The presenter
     * is shared between both.
     */
    private val playerControls = PlaybackControls(
        viewBinding.middleControls.prevButton,
        viewBinding.middleControls.nextButton,
        viewBinding.middleControls.playButton,
        viewBinding.middleControls.pauseButton,
        viewBinding.mediaTimers.mediaTotalTime,
        viewBinding.mediaTimers.mediaCurrentTime,
        viewBinding.middleControls.mediaProgress,
        viewBinding.mediaSeekBar,
        viewModel.presenter
    )

    private val snackbarHandler = SnackbarPresenter(viewBinding.root)

    /**
     * Read from the binding on every access, so it is the same toolbar that was given to
     * MenuBarView.
     */
    private val toolbar: Toolbar get() = viewBinding.ilAppBar.root

    private val videoPlayerView = VideoPlayerView(playerControls, viewModel.presenter, this, activity)

    init {
        initViews()
        observeViewModel()
    }

    private fun close() {
        activity.finish()
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Exposes the whole media controls container, not only mediaSeekBar.
     */
    override val seekBar: View
        get() {
            return viewBinding.mediaControls
        }

    override val isControlsVisible: Boolean
        get() {
            return activity.shouldBeHidden
        }

    override fun hideControls() {
        activity.showSystemUI()
    }

    override fun showControls() {
        activity.hideSystemUiDelayed()
    }

    override fun resetAutoHide() {
        activity.removeHideUiRequests()
    }

    override val videoWidth get() = ContextCompat.getColor(context, ColorIds.white)

    override val videoHeight get() = ContextCompat.getColor(context, ColorIds.white)

    override val videoLayout: VLCVideoLayout
        get() {
            return viewBinding.videoView
        }

    /**
     * A StartIntent with request code 141 closes the screen. Every event, including that one, is
     * still passed on to the activity.
     */
    private fun handle(event: AppEvent) {
        if (event is StartIntent) {
            when (event.requestCode) {
                141 -> {
                    close()
                }
            }
        }
        activity.handleEvent(event)
    }

    private fun setupToolbar() {
        toolbar.apply {
            setNavigationIcon(DrawableIds.ic_arrow_back)
            setNavigationOnClickListener {
                close()
            }
            // overflowIcon is nullable, so it is tinted white only when the toolbar has one.
            overflowIcon?.let {
                ThemeColors.tintDrawable(it, ThemeColors.getColor(ColorIds.white, this@NkVideoPlayerScreenView.context))
            }
        }
    }

    private fun initViews() {
        setupToolbar()
    }

    private fun observeViewModel() {
        // LiveData delivers to these observers only while the activity is started and removes them
        // when it is destroyed.
        viewModel.appEvents.observe(lifecycleOwner, ::handle)
        viewModel.fileEvents.observe(lifecycleOwner, snackbarHandler::handle)
        viewModel.closeScreenEvents.observe(lifecycleOwner) {
            close()
        }
        viewModel.fileName.observe(lifecycleOwner, ::setToolbarTitle)
    }

    /**
     * Always returns false, so the activity still passes every key to super.dispatchKeyEvent after
     * the player has seen it.
     */
    fun handleKeyEvent(event: KeyEvent?): Boolean {
        videoPlayerView.onKeyEvent(event)
        return false
    }

    fun pausePlayback() {
        videoPlayerView.onPause()
    }

    fun resumePlayback() {
        videoPlayerView.onResume()
    }

    /**
     * Called from onStart. It attaches the video layout again each time the activity becomes
     * visible.
     */
    fun startPlayback() {
        videoPlayerView.attachLayout()
    }

    fun stopVideo() {
        videoPlayerView.onStop()
    }

    /**
     * Called when the system UI hides. It hides the media controls, the overlay and the toolbar
     * together, and showControls2 restores the same three.
     */
    fun hideControls2() {
        viewBinding.mediaControls.setInvisible()
        viewBinding.vOverlay.setGone()
        toolbar.setGone()
    }

    fun showControls2() {
        viewBinding.mediaControls.setVisible()
        viewBinding.vOverlay.setVisible()
        toolbar.setVisible()
    }

    /**
     * Each touch event toggles the controls. It returns false so the activity also runs
     * super.onTouchEvent.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        videoPlayerView.toggleControls()
        return false
    }
}
