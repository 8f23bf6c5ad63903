/*
 * Plays one video at a time through the shared media player, builds a playlist of videos from a
 * listing handed over through the companion object, and exposes the title and first/last-track
 * flags as LiveData. On initialize it pauses any audio that is playing, gives the file URI to the
 * file action presenters, filters the playlist and then opens the requested video. Every track
 * switch goes through switchVideo under a mutex on the main thread, so currentUrl, the flags and
 * the opened media stay in step. File actions target the playlist entry that matches currentUrl.
 */
package com.evvitia.viewers.media.video

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.events.ThemeColors
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.operations.actions.SingleFileActionPresenter
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.viewers.media.FsMediaPlayer
import com.evvitia.viewers.media.MediaPlayerHolder
import com.evvitia.viewers.media.Playback
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import playback.PlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.videolan.libvlc.util.VLCVideoLayout
import com.evvitia.filesystems.file.browser.ListState
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent
import uris.UriProvider

class VideoPlayerPresenter(
    lifecycle: LifecycleTaskRunner,
    private val app: Application,
    private val mediaHolder: MediaPlayerHolder,
    private val audioPlayer: FsAudioPlayer,
    private val uriProvider: UriProvider,
    val downloadingPresenter: FileDownloadingPresenter,
    val deletingPresenter: FileDeletingPresenter,
    val sharingPresenter: FileSharingPresenter,
    val savingPresenter: FileSavingPresenter,
) : ScopedComponent(lifecycle), PlaybackController {

    private val player = mediaHolder.player()
    val playbackState = player.playbackFlow.asLiveData()
    private val mutex = Mutex()
    /**
     * Set only when initialize paused audio that was playing or preparing; release resumes the
     * audio only in that case.
     */
    private var wasPlaying = false

    /**
     * Full URL of the opened media, empty until the first switch. Once it is set, initialize
     * returns early, so a second call does not reload anything.
     */
    @Volatile
    private var currentUrl: String = ""

    @Volatile
    private var playlist: List<FsFile> = emptyList()

    /**
     * Returns -1 when the current URL is not in the playlist.
     */
    private fun findCurrentIndex(): Int = playlist.indexOfFirst { it.url.fullUrl == currentUrl }

    /**
     * Wraps around: with 3 entries and the current one at index 2, getOrNull(3) is null and the
     * first entry is returned. An unmatched current URL gives -1 + 1 = 0, which is also the first
     * entry.
     */
    private fun findNextFile(): FsFile? =
        playlist.getOrNull(findCurrentIndex() + 1) ?: playlist.firstOrNull()

    private val titleData = MutableLiveData<CharSequence>()
    val title: LiveData<CharSequence> = titleData
    private val firstTrackData = MutableLiveData<Boolean>()
    val isFirstTrack: LiveData<Boolean> = firstTrackData
    private val lastTrackData = MutableLiveData<Boolean>()
    val isLastTrack: LiveData<Boolean> = lastTrackData
    private val isAndroidTv by lazy { ThemeColors.isAndroidTv(app) }

    private fun updateTitle(uri: Uri, fallbackName: String) {
        val sb: CharSequence = FsFileProvider.resolveDisplayName(uri, app)
        // Falls back to the last segment of the URI path, or of fallbackName when the URI has no
        // path.
        titleData.value = if (sb.isNotEmpty()) sb else FsUrl.lastSegment(uri.path ?: fallbackName)
    }

    private suspend fun switchVideo(videoUri: Uri?, fsUrl: FsUrl?) = mutex.withLock {
        // At least one of videoUri and fsUrl must be non-null. When fsUrl is null, it is parsed
        // from videoUri.
        val newUrl = fsUrl ?: FsFileProvider.parseFsUrl(videoUri!!)
        val uri = videoUri ?: uriProvider.toUri(newUrl!!)
        val fullUrl = newUrl?.fullUrl ?: uri.toString()
        // An unmatched URL gives -1. That makes the first-track flag true, and the last-track flag
        // true only for an empty playlist (size - 1 = -1). With 3 entries at position 2, the flags
        // are last = true and first = false.
        val playlistPosition = playlist.indexOfFirst { it.url.fullUrl == newUrl?.fullUrl }
        lastTrackData.value = playlistPosition == playlist.size - 1
        firstTrackData.value = playlistPosition < 1
        updateTitle(uri, fullUrl)
        // Switching to the URL that is already open only refreshes the flags and the title, and
        // does not reopen the media.
        if (fullUrl != currentUrl) {
            currentUrl = fullUrl
            player.openMediaSource(fullUrl, uri, false, false)
        }
    }

    private fun performFileAction(action: SingleFileActionPresenter) {
        // If the current entry is found, the action uses it. An empty playlist falls back to the
        // URI set in initialize. A non-empty playlist without a match reports an error.
        val currentFile = playlist.getOrNull(findCurrentIndex())
        when {
            currentFile != null -> action.actionOnFile(currentFile)
            playlist.isEmpty() -> action.actionOnCurrentFile()
            else -> action.onActionError(null)
        }
    }

    fun deleteCurrentFile() = performFileAction(deletingPresenter)

    fun downloadCurrentFile() = performFileAction(downloadingPresenter)

    fun shareCurrentFile() = performFileAction(sharingPresenter)

    /**
     * Returns true when nothing is left to play and the player was stopped. Returns false when it
     * moved on to another video.
     */
    fun beforeVideoDeleted(file: FsFile): Boolean {
        val newPlaylist = playlist.filter { it.url.fullUrl != file.url.fullUrl }
        if (newPlaylist.isEmpty()) {
            player.rememberAndStop()
            return true
        }
        // The next file is looked up in the old playlist relative to the current video, before the
        // playlist is replaced.
        val nexFile = findNextFile() ?: return true
        playlist = newPlaylist
        launchTask {
            switchVideo(null, nexFile.url)
        }
        return false
    }

    fun initialize(videoUri: Uri, uri: Uri?) {
        if (currentUrl.isNotEmpty()) {
            return
        }

        // The second URI, when given, takes precedence over the video URI for the file actions.
        val sharingUri = uri ?: videoUri
        downloadingPresenter.setFileUri(sharingUri)
        sharingPresenter.setFileUri(sharingUri)
        deletingPresenter.setFileUri(sharingUri)
        savingPresenter.prepareFile(sharingUri)
        val meta = videoUri.toString()

        launchTask {
            val audioPlaybackState = audioPlayer.player?.playbackFlow?.value?.state
            if (audioPlaybackState == Playback.State.PLAYING || audioPlaybackState == Playback.State.PREPARING) {
                wasPlaying = true
                audioPlayer.pausePlayback()
            }

            // The listing's size is read before it is filtered down to video files.
            val size = playlistHolder?.items?.size ?: 0
            // Very large playlists start playing before the playlist is filtered
            if (size > 10000) {
                // For over 10000 items the video opens at once. The later switchVideo then finds
                // the same URL and only updates the flags and the title.
                switchVideo(videoUri, null)
            }
            playlist = playlistHolder?.items?.asSequence()?.map { it.file }
                ?.filter { it.type == FsFile.Type.Video }?.toList() ?: emptyList()
            // Clearing the shared holder means each listing is used by one initialize only.
            playlistHolder = null
            updateTitle(videoUri, meta)
            // For smaller listings, playback starts only after this one-second delay.
            delay(1000)
            switchVideo(videoUri, null)
        }
    }

    fun rememberAndStopPlayback() {
        val currentState = player.playbackFlow.value.state
        // True only on Android TV while playing or paused; rememberAndStop then receives false
        // instead of true.
        val oldTvPlayback =
            (currentState == Playback.State.PLAYING || currentState == Playback.State.PAUSED) && isAndroidTv
        player.rememberAndStop(!oldTvPlayback)
    }

    fun resumeRememberedPlayback() = player.resumeRememberedPlayback()

    override fun pausePlayback() {
        player.pausePlayerAsync()
    }

    override fun resumePlayback() {
        player.resumePlayerAsync(false)
    }

    override fun seekTo(position: Int) {
        player.requestSeek(position)
    }

    override fun selectNextTrack() {
        launchTask {
            val nextFile = findNextFile()
            nextFile ?: return@launchTask
            switchVideo(null, nextFile.url)
        }
    }

    override fun selectPreviousTrack() {
        launchTask {
            // The previous track wraps to the last entry. An unmatched index of -1 looks up -2,
            // gets null, and also lands on the last entry. An empty playlist does nothing.
            val prevFile = playlist.getOrNull(findCurrentIndex() - 1)
            switchVideo(null, (prevFile ?: playlist.lastOrNull() ?: return@launchTask).url)
        }
    }

    fun attachVideoView(videoLayout: VLCVideoLayout) {
        player.attachVideoLayout(videoLayout)
    }

    /**
     * Passing null detaches the current layout from the player.
     */
    fun detachVideoView() = player.attachVideoLayout(null)

    fun togglePlayback() = player.togglePlayback()

    /** On the main thread: the blocks set the screen's LiveData and switch the player. */
    override fun launchTask(block: suspend CoroutineScope.() -> Unit) {
        lifecycle.scope.launch(Dispatchers.Main, block = block)
    }

    fun release() {
        // Frees the shared player before audio playback is resumed.
        mediaHolder.release()
        if (wasPlaying) {
            audioPlayer.resumePlayback()
        }
    }

    companion object {
        /**
         * Shared by all instances. setFileSource must fill it before initialize runs, which reads
         * it and then clears it.
         */
        var playlistHolder: ListState? = null

        /** Hands over the listing the video was opened from; its videos become the playlist. */
        fun setFileSource(listing: ListState?) {
            playlistHolder = listing
        }
    }
}
