/*
 * Hosts the audio player screen. onCreate passes the intent's data URI to the view model, then
 * builds NkAudioScreenView from the binding and view model. Key-down events go to that screen view
 * first.
 */
package com.zenrevan.androidclient.audio

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import app.ui.binding.AudioPlayerBinding
import dagger.hilt.android.AndroidEntryPoint
import app.resources3.LayoutIds
import app.resources3.ViewIds

@AndroidEntryPoint
class NkAudioPlayerActivity :
        Hilt_NkAudioPlayerActivity(LayoutIds.a_audio_player) {

    /**
     * Bound once, on first use, to the view with id root.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        AudioPlayerBinding.bind(findViewById(ViewIds.root))
    }
    private val viewModel: NkAudioPlayerViewModel by viewModels()
    /**
     * Assigned at the end of onCreate; dispatchKeyEvent reads it.
     */
    private lateinit var audioScreenView: NkAudioScreenView

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // If the screen view accepts the key code, the event is consumed and the default
            // dispatch never sees it.
            if (audioScreenView.canDownloadTrack(event.keyCode)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no data URI, init is never called and no track list is loaded.
        intent.data?.run {
            viewModel.init(this)
        }
        audioScreenView = NkAudioScreenView(this, viewBinding, viewModel)
    }

}
