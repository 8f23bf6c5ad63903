/*
 * Coordinates audio playback over a list of tracks. It keeps the current track in a state flow and
 * exposes player and repository flows to the UI as LiveData. It also routes media keys, track taps
 * and cache-all dialogs to the shared player and to AudioTrackRepository. Selecting a track stores
 * it first; unless only updating, a background coroutine then opens it in the player if it is
 * playable and asks the repository to cache it and the following track. Observers registered at
 * construction react to the player disappearing, to a new selected index and to track-list
 * changes. Playback updates are checked as they flow into playbackStateLive, so an error stops the
 * player and a paused stream at its end advances to the next track.
 */
package com.evvitia.viewers.media.audio.model

import android.net.Uri
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.evvitia.filesystems.util.async.registerObserverGlobal
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.mapNotNull
import com.evvitia.filesystems.util.lifecycle.onEach
import com.evvitia.filesystems.util.lifecycle.toImmutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.zenrevan.androidclient.R
import com.evvitia.viewers.media.FsMediaPlayer
import com.evvitia.viewers.media.MediaPlayerHolder
import com.evvitia.viewers.media.Playback
import com.evvitia.viewers.media.audio.model.AudioTrackRepository.CacheState
import app.audio.track.AudioTrack
import com.evvitia.filesystems.file.operations.FsFile
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import app.coroutines.StateFlowDelegate
import kotlinx.coroutines.delay
import preferences.PlaybackPreferences

class FsAudioPlayer(
    private val audioPlayerHolder: MediaPlayerHolder,
    private val logger: AppLogger,
    private val audioTrackRepository: AudioTrackRepository,
    private val preferencesProvider: PlaybackPreferences,
) : TrackSelector {
    companion object {
        private const val TAG = "AudioP"
    }

    /**
     * Only setLoaded and isLoaded touch this flag; no playback logic here reads it.
     */
    private var loaded: Boolean = false
    /**
     * When true, uncached tracks must pass the local/adapted-root test in isTrackPlayableInternal
     * to count as playable.
     */
    private var restrictToAdaptedRoot: Boolean = false
    /**
     * currentTrack delegates to this flow, so every assignment, including the null written when
     * the player goes away, is published.
     */
    private val currentTrackFlow = StateFlowDelegate<AudioTrack?>(null)

    var currentTrack: AudioTrack? by currentTrackFlow
        private set

    /**
     * The null values of the flow are filtered out, so observers receive only real tracks and keep
     * the last one after a reset.
     */
    val currentTrackLive = currentTrackFlow.asLiveData().mapNotNull { it }

    /**
     * Follows whichever player the holder currently has; with no player it yields a paused
     * playback with position and duration 0, which checkPlaybackStatus ignores because the
     * duration is not above zero.
     */
    private val playerPlayback = playerFlow.asLiveData()
        .switchMap {
            it?.playbackFlow?.asLiveData() ?: MutableLiveData(Playback(Playback.State.PAUSED, 0L, 0L))
        }

    val playbackStateLive = playerPlayback.onEach(::checkPlaybackStatus)

    val trackListLive = audioTrackRepository.tracksChanged.asLiveData()

    val cacheStateLive = audioTrackRepository.cacheStateFlow.asLiveData()

    /**
     * Carries both dialog and toast requests; postValue lets background coroutines publish them.
     */
    private val dialogRequests = MutableLiveData<UiAction>()

    val dialogRequestsLive = dialogRequests.toImmutable()

    /**
     * Fired one second after a selected primary track turns out to be unplayable, giving observers
     * a chance to refresh.
     */
    private val refreshSignals = MutableLiveData<Unit>()

    val refreshSignalsLive = refreshSignals.toImmutable()

    private val playerFlow
        get() = audioPlayerHolder.playerFlow

    val player
        get() = audioPlayerHolder.currentPlayer()

    /**
     * False when there is no current track, when it is not cached, or when the player holds a
     * different URI.
     */
    val isCurrentTrackPlaying
        get() = currentTrack?.run {
            isCached &&
                player?.mediaUri == uri
        }
            ?: false

    val playback
        get() = player?.playbackFlow?.value

    /**
     * An ERROR state stops the player; a PAUSED state with position at or past a positive duration
     * is treated as end of track, e.g. position 180000 with duration 180000 moves to the next
     * track.
     */
    private fun checkPlaybackStatus(playback: Playback?) {
        if (playback == null) return

        if (playback.state == Playback.State.ERROR) {
            stopPlayback()
        }

        if (
            playback.duration > 0
            && playback.position >= playback.duration
            && playback.state == Playback.State.PAUSED
        ) {
            selectNextTrack()
        }
    }

    init {
        playerFlow.registerObserverGlobal(::onAudioPlayerChanged)
        // Runs on every index the repository emits, not just the first; each one selects that
        // track.
        audioTrackRepository.selectedTrackIndex.registerObserverGlobal(::selectPrimaryTrackOnFirstLoad)
        audioTrackRepository.tracksChanged.registerObserverGlobal(::checkCurrentTrackOnListUpdates)
    }

    private fun checkCurrentTrackOnListUpdates(list: List<AudioTrack>) {
        // Ensure "cached" status is up to date
        currentTrack?.run {
            // Looks the track up again by position and URL so the current track picks up the fresh
            // isCached value; if it is gone from the list, the current track stays as it was.
            val track = audioTrackRepository.findTrackByIdAndUrl(position, fullRemoteUrl)
                ?: return
            // While the player is PREPARING, updateOnly is false, so a refreshed track whose URI
            // now differs from the player's is opened; otherwise only the stored track object is
            // replaced.
            selectTrack(track, playback?.state !== Playback.State.PREPARING)
        }
    }

    private fun onAudioPlayerChanged(sender: FsMediaPlayer?) {
        // Acts only when the player disappears while a track is set; a new non-null player leaves
        // state untouched.
        if (sender == null && currentTrack != null) {
            currentTrack = null
            audioTrackRepository.cleanup()
            logger.logInfo(TAG, "finished")
        }
    }

    private fun selectPrimaryTrackOnFirstLoad(position: Int) {
        val track = audioTrackRepository.findTrackById(position)
        if (track == null) {
            logger.logException(TAG, MediaException("Null primary track on position: $position"))
            return
        }

        // An unplayable track is still selected below; pausing first keeps the old track from
        // playing on while selectTrack stops the player.
        if (!isTrackPlayableInternal(track)) {
            player?.pausePlayerAsync()
            launchBackground {
                // Signal listeners after a short delay
                delay(1000)
                refreshSignals.emitUnit()
            }
        }
        selectTrack(track)
    }

    fun loadTrackList(trackUri: Uri, tracks: List<FsFile>?) {
        launchBackground {
            logger.logInfo(TAG, "init: $trackUri")

            // An unknown URI becomes -1 before the by-id lookup.
            val trackIndex = audioTrackRepository.findTrackId(trackUri) ?: -1
            val track = audioTrackRepository.findTrackById(trackIndex)

            // A URI not yet in the list makes the repository load the tracks; a known URI is
            // selected only if it differs from the current position, so reopening on the playing
            // track does not restart it.
            if (track == null) {
                audioTrackRepository.loadTracks(trackUri, tracks)
            } else {
                val prevTrack = this@FsAudioPlayer.currentTrack
                if (prevTrack === null || trackIndex != prevTrack.position) {
                    selectTrack(track)
                }
            }
        }
    }

    fun applyCacheState(cacheState: CacheState) {
        // Each state maps to the opposite action: not cached starts caching, caching cancels,
        // cached deletes; any other state is ignored.
        when (cacheState) {
            CacheState.NotCached -> cacheAllTracks()
            CacheState.Caching -> cancelCaching()
            CacheState.Cached -> deleteCachedTracks()
            else -> {} // Not cacheable
        }
    }

    private fun cacheAllTracks() {
        audioTrackRepository.cacheAllTracksInFolder()
    }

    private fun cancelCaching() {
        audioTrackRepository.cancelCachingAllTracks()
    }

    private fun deleteCachedTracks() {
        // The playing track's cached file is about to be removed, so playback stops first.
        if (isCurrentTrackPlaying) {
            stopPlayback()
        }

        audioTrackRepository.uncacheAllTracksInFolder()
    }

    fun onAllTracksActionRequested() {
        val cacheState = audioTrackRepository.currentCacheState
        val questionId = when (cacheState) {
            CacheState.NotCached -> R.string.cache_all_tracks_question
            CacheState.Caching -> R.string.cancel_caching_all_tracks_question
            CacheState.Cached -> R.string.uncache_all_tracks_question
            else -> return
        }
        // While caching, the dismiss button reads "continue" because dismissing lets the caching
        // go on; otherwise it reads "cancel".
        val continueId = if (cacheState === CacheState.Caching) R.string.action_continue else R.string.action_cancel
        val proceedId = when (cacheState) {
            CacheState.NotCached -> R.string.action_cache
            CacheState.Caching -> R.string.action_cancel
            CacheState.Cached -> R.string.action_delete
            else -> return
        }
        dialogRequests.postValue(DialogAction { builder: AlertDialog.Builder ->
            builder
                .setMessage(questionId)
                .setNegativeButton(continueId) { _, _ -> }
                .setPositiveButton(proceedId) { _, _ -> applyCacheState(cacheState) }
            builder
        })
    }

    /**
     * Returns true for handled keys so the caller consumes the event; gamepad START pauses, L1
     * goes back and R1 goes forward.
     */
    fun handleMediaKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                togglePlayback()
                return true
            }
            KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                pausePlayback()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                resumePlayback()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                selectNextTrack()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_BUTTON_L1 -> {
                selectPreviousTrack()
                return true
            }
            KeyEvent.KEYCODE_BUTTON_R1 -> {
                selectNextTrack()
                return true
            }
        }
        return false
    }

    override fun pausePlayback() {
        // Like the other commands, this returns at once; the player acts later on the background
        // coroutine.
        launchBackground {
            logger.logInfo(TAG, "pausePlayback")
            player?.pausePlayerAsync()
        }
    }

    fun stopPlayback() {
        launchBackground {
            logger.logInfo(TAG, "stopPlayback")
            player?.stopPlayerAsync()
        }
    }

    override fun resumePlayback() {
        launchBackground {
            logger.logInfo(TAG, "resumePlayback")

            // With no current track nothing happens; an unplayable track gets a toast asking for
            // caching instead of resuming.
            val track = currentTrack ?: return@launchBackground
            if (isTrackPlayableInternal(track)) {
                player?.resumePlayerAsync(false)
            } else {
                dialogRequests.postValue(ToastAction(ResourceUiText(R.string.cache_track_before_playing), 0))
            }
        }
    }

    fun togglePlayback() {
        launchBackground {
            logger.logInfo(TAG, "togglePlayback")
            player?.togglePlayback()
        }
    }

    /** Selects the track and loads it into the player (see the two-argument form). */
    fun selectTrack(track: AudioTrack) = selectTrack(track, false)

    /** Whether the player is playing or about to (preparing). */
    fun isPlaying(): Boolean =
        playback?.state == Playback.State.PLAYING || playback?.state == Playback.State.PREPARING

    // With updateOnly set, the current track is replaced without reloading the player
    override fun selectTrack(track: AudioTrack, updateOnly: Boolean) {
        val previousTrack = currentTrack

        // Same track whose cached copy is gone
        val wasCached = (!track.isCached) && previousTrack != null
                && previousTrack.isCached
                && track.fullRemoteUrl == previousTrack.fullRemoteUrl

        // Stored before any loading, so currentTrack changes even when the player is not reloaded.
        currentTrack = track

        val trackUri = track.uri

        // Skipped when the player already holds this URI, e.g. when the playing track is selected
        // again.
        if (!updateOnly && player?.mediaUri != trackUri) {
            launchBackground {
                if (isTrackPlayableInternal(track)) {
                    player?.openMediaSource(
                        track.fullRemoteUrl, trackUri,
                        false,
                        true
                    )

                    // The just-lost-cache case is excluded, so uncaching the current track does
                    // not immediately queue it for caching again.
                    if (isAutoPlayAllowed(track) && !wasCached) {
                        audioTrackRepository.ensureTrackIsCaching(track)
                    }

                    // The following track in wraparound order is queued for caching before the
                    // user reaches it.
                    precacheNextTrack(track)
                } else {
                    // Stop for now, mark preparing when caching starts
                    player?.stopPlayerAsync()

                    if (isAutoPlayAllowed(track) && !wasCached) {
                        audioTrackRepository.ensureTrackIsCaching(track)
                        // Marking PREPARING matters because checkCurrentTrackOnListUpdates reloads
                        // the player only in that state, which opens the track once its cached
                        // copy appears in the list.
                        player?.markPreparing()
                    }
                }
            }
        }
    }

    /**
     * The screen and the service both attach and detach the holder; detach runs before the close
     * and destroy logs, attach after the open and start logs.
     */
    fun onAudioPlayerScreenOpened() {
        launchBackground {
            logger.logInfo(TAG, "Opened audio screen")
        }

        audioPlayerHolder.attach()
    }

    fun onAudioPlayerScreenClosed() {
        audioPlayerHolder.detach()
        launchBackground {
            logger.logInfo(TAG, "Closed audio screen")
        }
    }

    fun onAudioServiceDestroyed() {
        audioPlayerHolder.detach()
        launchBackground {
            logger.logInfo(TAG, "Destroyed audio service")
        }
    }

    fun onAudioServiceStarted() {
        launchBackground {
            logger.logInfo(TAG, "Started audio service")
        }

        audioPlayerHolder.attach()
    }

    /**
     * Tapping a track toggles its cached state; if that track is cached and currently loaded,
     * playback stops first so its file is not removed from under the player.
     */
    fun onTrackSelected(track: AudioTrack) {
        // Handle "track already cached" scenario
        if (track.isCached) {
            val fullRemoteUrl = track.fullRemoteUrl
            // Only deselect currently playing track
            val requestedButPlaying =
                fullRemoteUrl == currentTrack?.fullRemoteUrl
                        && player?.mediaUri == track.uri

            if (requestedButPlaying) {
                stopPlayback()
                audioTrackRepository.toggleCachedState(track)
                return
            }
        }
        // A track still being prepared is stopped when the same URL is tapped, before its caching
        // is toggled.
        if (playback?.state === Playback.State.PREPARING) {
            // There is a preparing track, stop current playback if it's the same as requested
            val isSameTrackSelfCached = track.fullRemoteUrl == currentTrack?.fullRemoteUrl
            if (isSameTrackSelfCached) {
                stopPlayback()
            }
        }

        audioTrackRepository.toggleCachedState(track)
    }

    /**
     * Lists every other index in forward wraparound order, e.g. index 2 of 5 gives 3, 4, 0, 1; a
     * single track gives an empty list.
     */
    private fun buildNeighbourIndices(trackIndex: Int): List<Int> =
        (trackIndex + 1 until audioTrackRepository.getTrackCount()) + (0 until trackIndex)

    private fun precacheNextTrack(loadTrack: AudioTrack) {
        // Only the immediate neighbour is considered, e.g. the last of five tracks precaches index
        // 0.
        val neighbourTrack = buildNeighbourIndices(loadTrack.position)
            .firstOrNull()
            ?.let { audioTrackRepository.findTrackById(it) }
            ?: return

        if (isAutoPlayAllowed(neighbourTrack)) {
            audioTrackRepository.ensureTrackIsCaching(neighbourTrack)
        }
    }

    override fun selectNextTrack() {
        launchBackground {
            logger.logInfo(TAG, "selectNextTrack")
            val track = currentTrack ?: return@launchBackground

            val trackIndex = track.position
            val indices = buildNeighbourIndices(trackIndex)

            // Takes the first playable neighbour; a missing track ends the whole search.
            for (index in indices) {
                val nextTrack = audioTrackRepository.findTrackById(index) ?: return@launchBackground
                if (isTrackPlayableInternal(nextTrack) || preferencesProvider.allowsUnplayableTracks()) {
                    selectTrack(nextTrack)
                    return@launchBackground
                }
            }

            // When no neighbour qualifies, the first neighbour is selected anyway, so next still
            // moves through the list.
            val nextTrack = indices.firstOrNull()?.let { audioTrackRepository.findTrackById(it) }
                ?: return@launchBackground
            selectTrack(nextTrack)
        }
    }

    override fun selectPreviousTrack() {
        launchBackground {
            logger.logInfo(TAG, "selectPreviousTrack")
            val track = currentTrack ?: return@launchBackground

            val trackIndex = track.position
            // Reversed wraparound order, e.g. index 2 of 5 gives 1, 0, 4, 3.
            val indices = buildNeighbourIndices(trackIndex).reversed()

            for (index in indices) {
                val previousTrack = audioTrackRepository.findTrackById(index) ?: return@launchBackground
                if (isTrackPlayableInternal(previousTrack) || preferencesProvider.allowsUnplayableTracks()) {
                    selectTrack(previousTrack)
                    return@launchBackground
                }
            }

            val previousTrack = indices.firstOrNull()?.let { audioTrackRepository.findTrackById(it) }
                ?: return@launchBackground
            selectTrack(previousTrack)
        }
    }

    override fun seekTo(position: Int) {
        // Unlike the other commands, this reaches the player directly on the calling thread.
        player?.requestSeek(position)
    }

    private fun isAutoPlayAllowed(track: AudioTrack): Boolean {
        // True only for a cacheable, not yet cached track while the unplayable-tracks preference
        // is on.
        return track.isCacheable
            && !track.isCached
            && preferencesProvider.allowsUnplayableTracks()
    }

    private fun isTrackPlayableInternal(track: AudioTrack): Boolean {
        // With the flag off or the track cached, every track is playable; otherwise a null remote
        // file also passes, since both tests default to allowing it.
        if (restrictToAdaptedRoot && !track.isCached) {
            val remoteFile = track.remoteFile
            return (remoteFile?.fsType?.isLocal ?: true)
                    && (remoteFile?.url?.isInAdaptedRoot != true)
        } else {
            return true
        }
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun isLoaded(): Boolean {
        return loaded
    }
}
