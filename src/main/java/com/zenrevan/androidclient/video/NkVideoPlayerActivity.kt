/*
 * Hosts the full-screen video player and hands most of its work to NkVideoPlayerScreenView.
 * onCreate needs a data URI on the intent, or the activity finishes at once. With a URI, it
 * initializes the view model's presenter and then builds the screen view. Lifecycle callbacks,
 * system UI visibility changes, touches and keys are passed to the screen view, and each one
 * becomes a no-op while screenView is null.
 */
package com.zenrevan.androidclient.video

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.viewModels
import app.ui.binding.VideoPlayerBinding
import app.resources3.LayoutIds
import app.resources3.ViewIds

class NkVideoPlayerActivity : Hilt_NkVideoPlayerActivity(LayoutIds.a_video_player) {

    private val viewModel: NkVideoPlayerViewModel by viewModels()

    /**
     * Built on first use on the main thread, so NONE skips the lock. It binds to the root view of
     * the layout passed to the superclass.
     */
    private val viewBinding: VideoPlayerBinding by lazy(LazyThreadSafetyMode.NONE) {
        VideoPlayerBinding.bind(findViewById(ViewIds.root))
    }

    private var screenView: NkVideoPlayerScreenView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.presenter.apply {
            val uri = intent.data
            // Returning here leaves screenView null, so every later callback uses ?. and does
            // nothing.
            if (uri == null) {
                finish()
                return
            }
            // The second URI is an optional extra and may be null.
            initialize(uri, intent.getParcelableExtra<Uri>("com.evvitia.filesystems.extra_uri"))
        }
        screenView = NkVideoPlayerScreenView(this, viewBinding, viewModel)
    }

    override fun onStop() {
        // Playback is stopped before super.onStop, while the views are still in their started
        // state.
        screenView?.stopVideo()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        screenView?.startPlayback()
    }

    override fun onPause() {
        screenView?.pausePlayback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        screenView?.resumePlayback()
    }

    override fun onSystemUiHidden() {
        screenView?.hideControls2()
    }

    override fun onSystemUiShown() {
        screenView?.showControls2()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Falls back to super when screenView is null or reports the touch as unhandled.
        if (screenView?.handleTouchEvent(event) == true) {
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (screenView?.handleKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
