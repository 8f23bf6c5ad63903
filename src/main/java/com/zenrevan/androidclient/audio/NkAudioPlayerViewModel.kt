package com.zenrevan.androidclient.audio

import android.app.Application
import android.net.Uri
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import ui.lifecycle.BaseViewModel
import state.ListState

class NkAudioPlayerViewModel(
        app: Application,
        val player: FsAudioPlayer
) : BaseViewModel(app) {

    private var initialized = false

    init {
        // Paired with onAudioPlayerScreenClosed in onCleared, once per view model lifetime.
        player.onAudioPlayerScreenOpened()
        runTask {
            NkAudioPlayerService.start(app)
        }
    }

    fun init(trackUri: Uri) {
        runTask {
            // The view model outlives activity recreation, so later init calls from onCreate load
            // nothing.
            if (!initialized) {
                initialized = true
                // queue is null when no pending queue was set.
                val queue = pendingQueue?.items?.map {
                    it.uri()
                }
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
    }

}
