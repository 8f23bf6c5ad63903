/*
 * Loads the audio player's track list into the shared FsAudioPlayer. Creating the view model tells
 * the player the screen opened and starts the service, and clearing it tells the player the screen
 * closed. A listing handed over beforehand through setFileSource is consumed by the first init
 * call.
 */
package com.zenrevan.androidclient.audio

import javax.inject.Inject
import android.app.Application
import android.net.Uri
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import ui.lifecycle.BaseViewModel
import com.evvitia.filesystems.file.browser.ListState

class NkAudioPlayerViewModel @Inject constructor(
        app: Application,
        val player: FsAudioPlayer
) : BaseViewModel(app) {

    /**
     * Stops a second load when onCreate runs again while this view model is kept, such as after
     * rotation.
     */
    private var initialized = false

    init {
        player.onAudioPlayerScreenOpened()
        launch {
            NkAudioPlayerService.start(app)
        }
    }

    fun init(trackUri: Uri) {
        launch {
            if (!initialized) {
                initialized = true
                // With no listing handed over, queue is null and only the URI is passed.
                val queue = pendingQueue?.items?.map {
                    it.file
                }
                // Cleared so that a later screen does not reuse this listing.
                pendingQueue = null
                player.loadTrackList(
                        trackUri,
                        queue
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        player.onAudioPlayerScreenClosed()
    }

    companion object {
        // Read and cleared by the first init call.
        var pendingQueue: ListState? = null

        /** Hands over the listing the track was opened from; its files become the track list. */
        fun setFileSource(listing: ListState?) {
            pendingQueue = listing
        }
    }

}
