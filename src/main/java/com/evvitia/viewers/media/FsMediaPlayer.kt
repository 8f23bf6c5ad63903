/*
 * Plays one media source at a time through a libVLC MediaPlayer and publishes its state, position
 * and duration as a `Playback` StateFlow. Local or unparsed URIs are opened through a
 * content-resolver file descriptor, and other filesystem URLs through a `MediaApi` handle feeding
 * a `LockableMediaList`. Most public calls only queue work on `executor`, whose failures go to
 * `onError`. While playing, a loop queues `applyPendingPosition` every `REFRESH_PERIOD` ms to
 * apply seek requests and copy the player's time into the state. Video start waits for the surface
 * callback, and `releaseAsync` must come last.
 */
package com.evvitia.viewers.media

import android.app.Application
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.Keep
import app.coroutines.ScopeHolder
import app.media.MediaApi
import executor.ReferenceExecutor
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.lifecycle.launchIoIn
import com.evvitia.filesystems.util.log.AppLogger
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout
import org.videolan.libvlc.util.VLCVideoLayout

class FsMediaPlayer(
    private val operationsApi: FileOperations,
    private val mediaApi: MediaApi,
    private val app: Application,
    private val logger: AppLogger,
    private val config: PlayerConfig,
    private val vlc: LibVLC,
    private val type: Type
) {
    /**
     * Set by `changeMediaSource` and cleared by `releaseAsync`; `reopenCurrentSource` reads it
     * back to reload the same source.
     */
    @Volatile
    var mediaUri: Uri? = null
        private set

    private val tag = "FMP:$type"

    /**
     * Runs the queued player work; a task that throws goes to `onError`, which stops the player
     * and publishes ERROR.
     */
    private val executor = ReferenceExecutor(1, ::onError)
    /**
     * Together with `openedSourceId`, a hand-off slot from `openMediaSource` to its queued task. A
     * second call before the task runs overwrites both, so the first task opens the newest source
     * and the second finds them empty and does nothing.
     */
    private var pendingUri: Uri? = null
    private var openedSourceId = ""

    private val mediaPlayer: MediaPlayer = MediaPlayer(vlc)


    /**
     * Id of the loaded source; empty means nothing is loaded, which turns `seekTo` and the refresh
     * position sync into no-ops.
     */
    @Volatile
    private var sourceId = ""

    /**
     * Equals `sourceId` after a stop or end of media, which makes `startPlayback` reopen the
     * source instead of calling `play()`.
     */
    @Volatile
    private var stoppedSourceId = ""

    /**
     * Both hold a millisecond position, or -1 for none.
     */
    private val seekRequest = AtomicInteger(-1)
    private val pendingPosition = AtomicInteger(-1)

    private val playbackState: MutableStateFlow<Playback> =
        MutableStateFlow(Playback(Playback.State.PREPARING, 0L, 0L))
    val playbackFlow: StateFlow<Playback> = playbackState


    private val taskScope = TaskScope()
    private val disposables = ScopeHolder()

    /**
     * Snapshot from `rememberAndStop`, consumed once by `restoreRememberedPosition`.
     */
    private var rememberedPosition: RememberedPosition? = null

    private var mediaList: LockableMediaList? = null

    /**
     * Only set for proxied sources; `closeMediaFile` closes it once and only when positive.
     */
    @Volatile
    private var fileHandle: Long? = null

    /**
     * Kept so `stopPlayer` can close the descriptor opened by `playFromUri`.
     */
    @Volatile
    private var localDescriptor: ParcelFileDescriptor? = null

    @Volatile
    private var surfaceReady = false

    /**
     * Set when a video start arrives before its surface exists; the surface callback clears it and
     * resumes.
     */
    @Volatile
    private var resumePending = false

    init {
        setMediaCallbacks()
    }

    private fun applyAudioBuffering(media: Media) {
        val mediaSize = 2
        applyPrefetchBuffers(mediaSize, media)
    }

    private fun applyCachingOptions(media: Media) {
        media.setHWDecoderEnabled(config.hardwareDecodingEnabled, false)
        // For example, `cachingSeconds` 3 gives "3000", applied to all four caching options.
        val msTimeout = (config.cachingSeconds * 1000).toString()
        media.addOption(":network-caching=$msTimeout")
        media.addOption(":file-caching=$msTimeout")
        media.addOption(":live-caching=$msTimeout")
        media.addOption(":disc-caching=$msTimeout")
    }

    private fun applyPrefetchBuffers(mediaSize: Int, media: Media) {
        // Buffer size is given in KB and read size in bytes: video (6) gives 6144 and 6291456,
        // audio (2) gives 2048 and 2097152.
        media.addOption(":prefetch-buffer-size=" + mediaSize * 1024) //in kb
        media.addOption(":prefetch-read-size=" + mediaSize * 1024 * 1024) //in byte
    }

    private fun applyVideoBuffering(media: Media) {
        val mediaSize = 6
        applyPrefetchBuffers(mediaSize, media)
    }

    /**
     * Order matters: the old source is stopped first (closing its handle or descriptor), then the
     * new ids are set and `stoppedSourceId` cleared so `startPlayback` calls `play()` rather than
     * reopening. If loading throws, `onError` runs and playback never starts.
     */
    private fun changeMediaSource(uri: Uri, newSourceId: String) {
        logger.logVerbose(tag, "changeMediaSource (start): ${uri.path}")

        stopPlayer()

        mediaUri = uri
        sourceId = newSourceId
        stoppedSourceId = ""

        updatePlayback(state = Playback.State.PREPARING)

        try {
            val fsUrl = FsFileProvider.parseFsUrl(uri)
            // Any URI that is not a filesystem URL, or one on a local filesystem, goes through the
            // content resolver.
            if (fsUrl == null || fsUrl.fsType.isLocal) {
                playFromUri(uri)
            } else {
                playFromProxy(fsUrl)
            }
        } catch (t: Throwable) {
            onError(t)
            return
        }

        // Seeks requested for the previous source are dropped here.
        seekRequest.set(-1)
        pendingPosition.set(-1)

        logger.logVerbose(tag, "changeMediaSource (success): ${uri.path}")
        startPlayback(true)
    }

    /**
     * Updates the published position immediately, before the player reports the new time.
     */
    private fun seekTo(position: Long, fast: Boolean = true) {
        if (sourceId.isEmpty()) return

        mediaPlayer.setTime(position, fast)
        updatePlayback(position = position)
    }

    private fun checkPlaybackPeriodically() {
        // Loops until `resetPlayer` cancels `taskScope`; each tick only queues work, so the
        // position logic runs on the executor.
        taskScope.onStartCancellable {
            while (coroutineContext.isActive) {
                delay(REFRESH_PERIOD)
                executor.execute { applyPendingPosition() }
            }
        }.start()
    }

    private fun closeMediaFile() {
        fileHandle?.let { handle ->
            if (handle > 0) {
                // Cleared before closing so a repeated call cannot close the same handle twice.
                fileHandle = null
                logger.logVerbose(tag, "Ask closing media file: $handle")
                mediaApi.close(handle)
            }
        }
    }

    private fun onError(t: Throwable?) {
        logger.recordError(tag, "Error", t)
        // `stopPlayer` publishes PAUSED; the ERROR update after it is the one that remains.
        stopPlayer()
        updatePlayback(state = Playback.State.ERROR)
    }

    @Throws(FileNotFoundException::class)
    private fun playFromUri(uri: Uri) {
        val fileDescriptor = app.contentResolver.openFileDescriptor(uri, "r")
        localDescriptor = fileDescriptor
        // If the resolver returns null, `!!` throws and `changeMediaSource` routes it to
        // `onError`.
        val media = Media(vlc, fileDescriptor!!.fileDescriptor)
        applyCachingOptions(media)
        when (type) {
            Type.Video -> applyVideoBuffering(media)
            Type.Audio -> applyAudioBuffering(media)
            else -> {}
        }

        mediaPlayer.setMedia(media)
        // Released once handed to the player, as with the list media in `playFromProxy`.
        media.release()
    }

    private fun playFromProxy(fsUrl: FsUrl) {
        val progress = OperationProgress()
        // The remote file is looked up for its size, which `mediaApi.open` needs, and for its
        // type, which picks the buffering here instead of the player's `type`.
        val file = operationsApi.getFile(fsUrl, progress)
        val mediaList = LockableMediaList(vlc)
        fileHandle = mediaApi.open(mediaList, fsUrl, file.sizeBytes)

        val media = ListMedia(mediaList)
        applyCachingOptions(media)
        when (file.type) {
            FsFile.Type.Video -> applyVideoBuffering(media)
            FsFile.Type.Audio -> applyAudioBuffering(media)
            else -> {}
        }
        // Set before the media reaches the player; from then on `isLocked` defers to the base
        // class.
        mediaList.locked = true
        mediaPlayer.setMedia(media)
        media.release()
        mediaList.release()
        this.mediaList = mediaList
    }

    /**
     * Synchronized with `stopPlayer`, which can also run on the caller's thread.
     */
    @Synchronized
    private fun pausePlayer() {
        logger.logVerbose(tag, "Pause player $type")

        mediaPlayer.pause()
        updatePlayback(state = Playback.State.PAUSED)
    }

    private fun applyPendingPosition() {
        val playback = playbackState.value
        // A requested seek is applied on the following refresh cycle
        val ui = seekRequest.getAndSet(-1)
        if (ui != -1) {
            pendingPosition.set(ui)
            return
        }
        val init = pendingPosition.getAndSet(-1)
        if (init != -1) {
            logger.logVerbose(tag, "setPlaybackPosition:$init/${playback.duration}")
            setPlaybackPosition(init.toLong())
            return
        }

        if (sourceId.isEmpty()) return
        val actualPosition = mediaPlayer.time
        // Readings behind the published position or past the duration are ignored. With duration
        // still 0 any positive time is ignored, so nothing moves until `LengthChanged` arrives.
        if (actualPosition < playback.position || actualPosition > playback.duration) return

        // PREPARING takes only positive times, PLAYING takes every accepted time, and other states
        // keep their position.
        when (playback.state) {
            Playback.State.PREPARING -> {
                if (actualPosition > 0) updatePlayback(position = actualPosition)
            }
            Playback.State.PLAYING -> {
                updatePlayback(position = actualPosition)
            }
            else -> {}
        }
    }

    private fun reopenCurrentSource(keepPosition: Boolean) {
        stoppedSourceId = ""
        val uri = mediaUri
        val currentSourceId = sourceId
        // `keepPosition` false makes `openMediaSource` reset position and duration to 0 first.
        if (uri != null && currentSourceId.isNotEmpty()) {
            openMediaSource(
                sourceId = currentSourceId,
                sourceUri = uri,
                force = true,
                keepPosition = keepPosition
            )
        }
    }

    private fun resetPlayer() {
        logger.logVerbose(tag, "Reset player $type")

        // Stops the refresh loop; the state value itself is left as it is.
        taskScope.cancel()
        updatePlayback(position = 0L, duration = 0L)
    }

    private fun restoreRememberedPosition(newSourceId: String) {
        val saved = rememberedPosition
        // One-shot: cleared even when the id does not match.
        rememberedPosition = null

        if (saved != null && saved.sourceId == newSourceId) {
            // A precise (non-fast) seek.
            seekTo(saved.playback.position, false)
            updatePlayback(duration = saved.playback.duration)
        }
    }

    private fun startPlayback(forceOpen: Boolean) {
        // Video waits for `onSurfacesCreated`, which calls `resumeIfPending`.
        if (type == Type.Video && !surfaceReady) {
            resumePending = true
            return
        }

        if (stoppedSourceId != sourceId) {
            updatePlayback(state = Playback.State.PREPARING)
            mediaPlayer.play()
            restoreRememberedPosition(sourceId)
            checkPlaybackPeriodically()
        } else {
            // `forceOpen` becomes `keepPosition`. `togglePlayback` passes false, so resuming after
            // `EndReached` restarts from 0.
            reopenCurrentSource(forceOpen)
        }
    }

    private fun resumeIfPending() {
        if (resumePending) {
            resumePending = false
            resumePlayerAsync(true)
        }
    }

    private fun attachViewsLater(playerView: VLCVideoLayout) {
        mediaPlayer.attachViews(playerView, null, false, false)
    }

    private fun setMediaCallbacks() {
        mediaPlayer.setEventListener { event -> onMediaEvent(event) }
        mediaPlayer.vlcVout.addCallback(object : IVLCVout.Callback {
            override fun onSurfacesCreated(vlcVout: IVLCVout) {
                surfaceReady = true
                resumeIfPending()
            }

            override fun onSurfacesDestroyed(vlcVout: IVLCVout) {
                surfaceReady = false
            }
        })
        // Logs each state change; cancelled first in `releaseAsync`.
        disposables.launchIoIn {
            playbackFlow.distinctUntilChangedBy {
                it.state
            }.collect {
                logger.logVerbose(tag, "New state: $it:")
            }
        }
    }

    private fun onMediaEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Playing -> {
                updatePlayback(state = Playback.State.PLAYING)
            }
            MediaPlayer.Event.LengthChanged -> {
                val length = event.lengthChanged
                // Only the first positive length is taken, until `resetPlayer` zeroes the duration
                // again.
                if (length > 0 && playbackState.value.duration == 0L) {
                    updatePlayback(duration = length)
                }
            }
            MediaPlayer.Event.EndReached -> {
                // Marks the source stopped so the next start reopens it, and shows the position at
                // the end.
                stoppedSourceId = sourceId
                val duration = playbackState.value.duration
                updatePlayback(state = Playback.State.PAUSED, position = duration)
            }
            MediaPlayer.Event.EncounteredError -> {
                onError(null)
            }
        }
    }

    private fun setPlaybackPosition(timestamp: Long) {
        executor.execute {
            seekTo(timestamp)
        }
    }

    @Synchronized
    private fun stopPlayer() {
        logger.logVerbose(tag, "Stop player $type")

        // Marked before stopping so a later `startPlayback` reopens this source.
        stoppedSourceId = sourceId

        closeMediaFile()
        mediaPlayer.stop()
        val descriptor = localDescriptor
        localDescriptor = null
        descriptor?.close()
        updatePlayback(state = Playback.State.PAUSED)
    }

    private fun updatePlayback(
        state: Playback.State? = null,
        position: Long? = null,
        duration: Long? = null
    ) {
        // Null arguments keep the current field; `update` replaces the value atomically.
        playbackState.update { playback ->
            Playback(
                state ?: playback.state,
                position ?: playback.position,
                duration ?: playback.duration
            )
        }
    }

    fun markPreparing() {
        executor.execute { updatePlayback(state = Playback.State.PREPARING) }
    }

    fun openMediaSource(sourceId: String, sourceUri: Uri, force: Boolean, keepPosition: Boolean) {
        logger.logInfo(tag, "openMediaSource: ${sourceUri.path}")

        if (sourceId.isEmpty()) return
        // Position and duration are reset on the caller's thread when the source changes or is
        // forced without keeping the position.
        if (force && !keepPosition || sourceId != this.sourceId) resetPlayer()

        openedSourceId = sourceId
        pendingUri = sourceUri

        executor.execute {
            val addedSourceId = openedSourceId
            val addedUri = pendingUri
            openedSourceId = ""
            pendingUri = null

            // A non-forced call for the already loaded id does nothing.
            if (force || addedSourceId != this.sourceId) {
                if (addedSourceId.isNotEmpty() && addedUri != null)
                    changeMediaSource(addedUri, addedSourceId)
            }
        }
    }

    fun pausePlayerAsync() {
        executor.execute { pausePlayer() }
    }

    /** Remembers the position and stops on the executor, keeping the player's resources. */
    fun rememberAndStop() = rememberAndStop(true)

    /**
     * Saves the player's live time only if the source is not already stopped. With
     * `keepVlcUnloaded` true the stop is queued without `resetPlayer`; otherwise `stopPlayer` runs
     * on the caller's thread.
     */
    fun rememberAndStop(keepVlcUnloaded: Boolean) {
        if (stoppedSourceId != sourceId) rememberedPosition =
            RememberedPosition(sourceId, playbackState.value.let { it.copy(it.state, mediaPlayer.time, it.duration) })
        if (keepVlcUnloaded) stopPlayerAsync(false)
        else stopPlayer()
    }

    fun releaseAsync(doOnFinish: () -> Unit) {
        executor.execute {
            logger.logInfo(tag, "Release: $type")

            // Steps run in order: stop the state logger, reset, stop, clear ids, release the
            // libVLC player, call `doOnFinish`, and shut the executor down last.
            disposables.cancel()

            resetPlayer()
            stopPlayer()
            sourceId = ""
            stoppedSourceId = ""
            mediaUri = null
            rememberedPosition = null
            mediaPlayer.release()

            doOnFinish()

            executor.shutdown()
        }
    }

    fun requestSeek(position: Int) {
        // Only stored; the refresh loop applies it, so it has no effect while that loop is not
        // running.
        seekRequest.set(position)
    }

    fun resumeRememberedPlayback() {
        // Resumes only when the snapshot was taken while PLAYING.
        if (rememberedPosition?.playback?.state == Playback.State.PLAYING) {
            resumePlayerAsync(true)
        }
    }

    fun resumePlayerAsync(forceOpen: Boolean) {
        executor.execute { startPlayback(forceOpen) }
    }

    fun attachVideoLayout(playerView: VLCVideoLayout?) {
        if (playerView != null) {
            // With a surface already live, the old views are detached and the new layout is
            // attached 1000 ms later on the view's queue; otherwise it attaches at once.
            if (surfaceReady) {
                mediaPlayer.detachViews()
                playerView.postDelayed({
                    attachViewsLater(playerView)
                }, 1000L)
            } else {
                mediaPlayer.attachViews(playerView, null, false, false)
            }
        } else {
            mediaPlayer.detachViews()
        }
    }

    fun stopPlayerAsync(removeResources: Boolean = true) {
        // The reset runs immediately on this thread, while the stop is queued.
        if (removeResources) resetPlayer()
        executor.execute { stopPlayer() }
    }

    fun togglePlayback() {
        // PLAYING or PREPARING pauses; PAUSED or ERROR resumes without keeping the position.
        if (playbackState.value.state != Playback.State.PLAYING && playbackState.value.state != Playback.State.PREPARING) {
            resumePlayerAsync(false)
        } else {
            pausePlayerAsync()
        }
    }

    enum class Type {
        Video,
        Audio
    }


    private data class RememberedPosition(val sourceId: String, val playback: Playback)

    interface PlayerConfig {
        val hardwareDecodingEnabled: Boolean

        val cachingSeconds: Int
    }

    @Keep
    companion object {
        /**
         * Mutable and read on every loop iteration, so a change affects loops that are already
         * running.
         */
        var REFRESH_PERIOD = 400L
    }
}
