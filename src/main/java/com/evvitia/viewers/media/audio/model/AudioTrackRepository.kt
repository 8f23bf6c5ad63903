/*
 * Holds the audio tracks of the folder being played, tracks which of them have a valid local cache
 * copy, and reads title, artist and cover art in the background. loadTracks builds the list and
 * selects the requested track. It then checks the cache on disk in cacheScope. Caching and
 * uncaching go through copy and delete tasks queued on fileTasksManager, and an observer on each
 * task writes its result back into the list. Every list change is emitted on tracksChanged, and
 * refreshCacheState sums the per-track flags into cacheStateFlow. Tracks that need metadata are
 * pushed to the head of pendingTracks, and a cancellable loop takes them one at a time.
 */
package com.evvitia.viewers.media.audio.model

import android.app.Application
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Observer
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.DeleteCachedTask
import com.evvitia.filesystems.file.operations.tasks.DeleteTask
import com.evvitia.filesystems.file.operations.tasks.DownloadCachedTask
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.asObservable
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.launchIoIn
import com.evvitia.filesystems.util.lifecycle.withTrailingSeparator
import com.evvitia.filesystems.util.log.AppLogger
import app.coroutines.ScopeHolder
import app.coroutines.StateFlowDelegate as ValueStateFlow
import app.events.AppDirectories
import app.crash.FormatUtils
import uris.UriProvider
import app.audio.track.AudioTrack
import app.audio.track.copy
import app.audio.track.isMetadataExtracted
import app.audio.track.FileMediaDataSource
import app.transfer.OperationStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

/**
 * appName names the subfolder under the music directory that serves as the cache root.
 */
class AudioTrackRepository(
    private val app: Application,
    private val api: FileOperations,
    private val logger: AppLogger,
    private val uriProvider: UriProvider,
    private val fileTasksManager: FileTasksManager,
    private val partitionsManager: PartitionsManager,
    private val appFolders: AppDirectories,
    private val appName: String
) {

    //track which is played
    @Volatile
    private var currentTrackUri: Uri? = null

    /**
     * Memo for getCacheFolderUrl; null means not yet computed, so a null result is computed again
     * on the next call.
     */
    private var cacheFolderUrl: FsUrl? = null
    /**
     * Cache target folder for the whole current track set. resolveCacheUrl derives it from the
     * first source URL it sees, and it stays until loadTracks or cleanup resets it.
     */
    private var cacheUrl: FsUrl? = null

    /**
     * Passed to every launchIoIn here and to both TaskScopes, and cancelled in cleanup.
     */
    private val jobRegistry = ScopeHolder()
    private val loadScope = TaskScope(jobRegistry)

    /**
     * Queue of tracks waiting for metadata extraction. Producers insert at the head while the
     * drain loop removes from the head, possibly on other coroutines.
     */
    private val pendingTracks = CopyOnWriteArrayList<AudioTrack>()
    /**
     * Writes go only through updateTrack and updateTracks under mutex. Lookups and the bulk loops
     * read it without the lock, iterating a copy-on-write snapshot.
     */
    private val tracks = CopyOnWriteArrayList<AudioTrack>()
    private val cacheScope = TaskScope(jobRegistry)

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails and a new collector gets the latest list
     * at once.
     */
    val tracksChanged = MutableSharedFlow<List<AudioTrack>>(1, 0, BufferOverflow.DROP_OLDEST)

    private val mutex = Mutex()
    private val tracksState = MutableStateFlow<List<FsFile>>(emptyList())

    val cacheStateFlow: MutableStateFlow<CacheState> = ValueStateFlow(CacheState.NotCacheable)
    private var allTracksCached by cacheStateFlow.asObservable()

    /**
     * Holds the position picked by switchTrackInFolder; replay 1 lets late observers get the
     * current selection.
     */
    val selectedTrackIndex = MutableSharedFlow<Int>(1, 0, BufferOverflow.DROP_OLDEST)

    val currentCacheState
        get() = allTracksCached

    /**
     * Load tracks in the folder
     *
     * @param newTrackUri a file uri to be loaded
     * @param localDirAudioFiles files of the folder, only audio files are used
     * */
    fun loadTracks(newTrackUri: Uri, localDirAudioFiles: List<FsFile>?) {
        // Order inside matters. The list must be replaced before switchTrackInFolder so
        // findTrackId can find the uri, and the disk check runs last on the finished list.
        launchIoIn(jobRegistry) {
            logger.logInfo(TAG, "Load tracks in ${localDirAudioFiles?.firstOrNull()?.parentUrl?.displayUrl}")
            // Forces the cache folder to be derived again from the new tracks' source URLs.
            cacheUrl = null
            //no folder files, play it as single file
            if (localDirAudioFiles.isNullOrEmpty()) {
                // Single-file mode. The track has no remoteFile, so createCopyTask and
                // createDeleteTask return null for it, and resolveCachedTrack marks it not
                // cacheable.
                val path = newTrackUri.path ?: newTrackUri.toString()
                val name = FsFileProvider.resolveDisplayName(newTrackUri, app)
                updateTracks(listOf(AudioTrack(songName = name, fullRemoteUrl = path, uri = newTrackUri, position = 0)))
                switchTrackInFolder(newTrackUri)
                return@launchIoIn
            }

            // Positions are indexes into this filtered list, so a track's position equals its
            // index in tracks, which is the fast path in findTrackById.
            val audioFiles = localDirAudioFiles.filter { it.type == FsFile.Type.Audio }
            tracksState.value = audioFiles
            // For example, files under /a and /b give two distinct parents, so no track is
            // cacheable. cacheUrl is fixed from the first source and cannot mirror two folders.
            val hasMultipleFolders = audioFiles.map { it.parentUrl.fullUrl }.toSet().size > 1
            val fileTracks = audioFiles.mapIndexed { i, file -> createTrack(file, i, hasMultipleFolders) }
            updateTracks(fileTracks)
            switchTrackInFolder(newTrackUri)
            checkIfTracksAreCached(fileTracks)
        }
    }

    /**
     * Matches on the first track with the same fullRemoteUrl. If the list was replaced and the
     * track is gone, the update is dropped and nothing is emitted.
     */
    private suspend fun updateTrack(track: AudioTrack) {
        mutex.withLock {
            val index = tracks.indexOfFirst { it.fullRemoteUrl == track.fullRemoteUrl }
            if (index >= 0) {
                tracks[index] = track
                notifyTracksChanged()
            }
        }
    }

    private suspend fun updateTracks(items: List<AudioTrack>) {
        mutex.withLock {
            tracks.clear()
            tracks.addAll(items)
            notifyTracksChanged()
        }
    }

    /**
     * isCacheable is false whenever the set spans several folders. Otherwise a remote file is
     * cacheable, and a local one only when its url is in the adapted root.
     */
    private fun createTrack(file: FsFile, id: Int, hasMultipleFolders: Boolean): AudioTrack {
        return AudioTrack(
            songName = FormatUtils.stripExtension(file.realName),
            fullRemoteUrl = file.url.fullUrl,
            remoteFile = file,
            uri = uriProvider.toUri(file.url),
            position = id,
            size = file.sizeBytes,
            isCacheable = !hasMultipleFolders && (!file.fsType.isLocal || file.url.isInAdaptedRoot)
        )
    }

    /**
     * Marks the track scheduled before enqueueing, so refreshCacheState reports Caching and bulk
     * calls to cacheTrack skip the track.
     */
    private suspend fun submitTrackTask(task: FileTask, track: AudioTrack) {
        updateTrack(track.copy(isScheduled = true))
        observeTrackTask(task, track)
        fileTasksManager.enqueue(task)
    }

    private fun observeTrackTask(task: FileTask, track: AudioTrack) {
        // isItCacheJob makes the active-state update run once per task. On finish the observer
        // removes itself, so later changes are ignored.
        task.resultObservable.addStickyObserver(object : Observer<Unit> {

            var isItCacheJob = false

            override fun onChanged(t: Unit) {
                if (task.isFinished) {
                    task.resultObservable.removeObserver(this)
                }
                launchIoIn(jobRegistry) {
                    // Looks up by both position and URL, so a result arriving after a reload
                    // cannot change a different track at the same index.
                    val target = findTrackByIdAndUrl(track.position, track.fullRemoteUrl) ?: return@launchIoIn
                    if (task.isActive && !isItCacheJob) {
                        isItCacheJob = true
                        updateTrack(target.copy(isCaching = true, isScheduled = false))
                        setCacheState(CacheState.Caching)
                    } else if (task.isFinished) {
                        // Checks the disk rather than trusting the task type, so after a download
                        // or a delete, isCached and uri reflect whether a valid cache file exists.
                        val track = resolveCachedTrack(target).copy(isCaching = false, isScheduled = false)
                        updateTrack(track)
                        refreshCacheState()
                        // A freshly cached remote track can now be read locally, so it goes ahead
                        // in the metadata queue.
                        if (track.isCached && !track.isMetadataExtracted) {
                            prependTracks(listOf(track))
                        }
                    }
                }
            }
        })
    }

    /**
     * Uses immediately=true, so an unfinished matching task for this track is cancelled instead of
     * left running.
     */
    fun toggleCachedState(track: AudioTrack) {
        launchIoIn(jobRegistry) {
            if (track.isCached) {
                logger.logVerbose(TAG, "Uncache track: ${track.songName}")
                cacheOrCancelTrack(track, true)
            } else {
                logger.logVerbose(TAG, "Cache track: ${track.songName}")
                cacheTrack(track, true)
            }
        }
    }

    /**
     * A non-immediate pass that deletes cache files for every cacheable track not already
     * scheduled or caching.
     */
    fun uncacheAllTracksInFolder() {
        launchIoIn(jobRegistry) {
            setCacheState(CacheState.Caching)
            logger.logInfo(TAG, "Uncache all tracks")
            tracks.forEach { track ->
                if (track.isCacheable) {
                    cacheOrCancelTrack(track, false)
                }
            }
            refreshCacheState()
        }
    }

    fun cacheAllTracksInFolder() {
        launchIoIn(jobRegistry) {
            setCacheState(CacheState.Caching)
            logger.logInfo(TAG, "Cache all tracks")
            tracks.forEach { track ->
                if (track.isCacheable) {
                    cacheTrack(track, false)
                }
            }
            refreshCacheState()
        }
    }

    /**
     * Guards run from cheapest to dearest, and any of them returning ends the request without
     * scheduling anything.
     */
    private suspend fun cacheTrack(track: AudioTrack, immediately: Boolean) {
        if (!track.isCacheable) {
            return
        }
        // Bulk requests skip a track that already has work pending.
        if (!immediately && (track.isScheduled || track.isCaching)) {
            return
        }
        val copyTask = createCopyTask(track) ?: return
        // If an equal unfinished download exists, a user toggle cancels it while a bulk call
        // leaves it running; neither starts a second one.
        val currentTask = findMatchingTask(copyTask)
        if (currentTask != null) {
            if (immediately) {
                currentTask.cancel()
            }
            return
        }
        // A cache file of the right size already exists, so no download is needed.
        if (resolveCachedTrack(track).isCached) {
            return
        }
        // remoteFile is non-null here because createCopyTask returned a task.
        val targetFolderUrl = resolveCacheUrl(track.remoteFile!!.url) ?: return
        val error = runCatching {
            val targetFolder = toLocalFile(targetFolderUrl)
            if (!targetFolder.exists()) {
                targetFolder.mkdirs()
            }
        }.exceptionOrNull()
        // If the folder cannot be created, the track is marked not cacheable and the error
        // recorded instead of submitting the task.
        if (error == null) {
            submitTrackTask(copyTask, track)
            return
        }
        updateTrack(track.copy(isCacheable = false))
        logger.recordError(TAG, error.message!!, error)
    }

    /**
     * Mirrors cacheTrack for deletion, and only submits when a valid cache file currently exists.
     */
    private suspend fun cacheOrCancelTrack(track: AudioTrack, immediately: Boolean) {
        if (!track.isCacheable) {
            return
        }
        if (!immediately && (track.isScheduled || track.isCaching)) {
            return
        }
        val deleteTask = createDeleteTask(track) ?: return
        val currentTask = findMatchingTask(deleteTask)
        if (currentTask != null) {
            if (immediately) {
                currentTask.cancel()
            }
            return
        }
        if (!resolveCachedTrack(track).isCached) {
            return
        }
        submitTrackTask(deleteTask, track)
    }

    /**
     * Cancels the unfinished download, if any, that matches each track's copy task.
     */
    fun cancelCachingAllTracks() {
        launchIoIn(jobRegistry) {
            logger.logInfo(TAG, "Cancel caching all tracks")
            tracks.forEach { track ->
                val copyTask = createCopyTask(track) ?: return@launchIoIn
                cancelTask(copyTask)
            }
        }
    }

    private fun cancelTask(task: FileTask): Boolean {
        val matchingTask = findMatchingTask(task)
        matchingTask?.cancel()
        return matchingTask != null
    }

    /**
     * Checked in order of priority. Cached needs every track cached, including non-cacheable ones;
     * for example, two cached tracks plus one non-cacheable give NotCached.
     */
    private fun refreshCacheState() {
        if (tracks.none { it.isCacheable }) setCacheState(CacheState.NotCacheable)
        else if (tracks.any { it.isCaching || it.isScheduled }) setCacheState(CacheState.Caching)
        else {
            if (tracks.all { it.isCached }) setCacheState(CacheState.Cached)
            else setCacheState(CacheState.NotCached)
        }
    }

    /**
     * The cache file is the source file name inside cacheUrl, for example source …/Album/song.mp3
     * gives <cacheUrl>/song.mp3. The uri then points at the cache copy if valid, otherwise back at
     * the source.
     */
    private fun resolveCachedTrack(track: AudioTrack): AudioTrack {
        val source = track.remoteFile?.url ?: return track.copy(isCacheable = false)
        val cacheFileUrl = resolveCacheUrl(source)?.createChild(source.fileName) ?: return track.copy(isCacheable = false)
        val isCached = isCacheFileValid(track, cacheFileUrl)
        return track.copy(isCached = isCached, uri = if (isCached) uriProvider.toUri(cacheFileUrl) else uriProvider.toUri(source))
    }

    /**
     * A file counts as cached only when its length equals track.size, so a partly written copy is
     * treated as absent.
     */
    private fun isCacheFileValid(track: AudioTrack, url: FsUrl): Boolean {
        val cacheFile = toLocalFile(url)
        return cacheFile.exists() && cacheFile.length() == track.size
    }

    private fun checkIfTracksAreCached(tracks: List<AudioTrack>) {
        // The disk checks run in cacheScope off the caller's path. yield is a cancellation point
        // before the checked list replaces the current one.
        cacheScope.onStartCancellable {
            val updatedTracks = tracks.map { resolveCachedTrack(it) }
            yield()
            updateTracks(updatedTracks)
            refreshCacheState()
            prependTracks(updatedTracks)
        }.withOnError {
            launchBackground {
                updateTracks(tracks.map { it.copy(isCacheable = false) })
            }
        }.start()
    }

    /**
     * For example, queue [C] prepended with [A, B] inserts B then A at index 0, giving [A, B, C].
     */
    private fun prependTracks(pendingTracks: List<AudioTrack>) {
        // put the given tracks at the head of the queue, keeping their order
        pendingTracks.reversed().forEach { this.pendingTracks.add(0, it) }
        launchMetadataRetriever()
    }

    /**
     * A null source only reads the current value; the first non-null source decides the folder for
     * the whole load.
     */
    private fun resolveCacheUrl(sourceUrl: FsUrl?): FsUrl? {
        if (sourceUrl == null) {
            return cacheUrl
        }
        if (cacheUrl == null) {
            cacheUrl = computeCacheUrl(sourceUrl)
        }
        return cacheUrl
    }

    /**
     * Clears the URLs so the next load derives them again. The list is emptied in a coroutine
     * because updateTracks has to take the mutex.
     */
    fun cleanup() {
        currentTrackUri = null
        cacheUrl = null
        cacheFolderUrl = null
        jobRegistry.cancel()
        tracksState.value = emptyList()
        launchBackground {
            updateTracks(emptyList())
        }
    }

    /**
     * Deletes the entire cache folder, covering every cached folder and not just the current one,
     * then recreates it empty and clears isCached on every track.
     */
    suspend fun clearAudioCache() {
        logger.logInfo(TAG, "Clear audio cache")
        val folderUrl = getCacheFolderUrl() ?: return
        val folder = toLocalFile(folderUrl)
        if (folder.exists()) {
            folder.deleteRecursively()
        }
        folder.mkdirs()
        updateTracks(tracks.map { it.copy(isCached = false) })
        refreshCacheState()
    }

    /**
     * Non-immediate, so an existing download is kept and an already scheduled track is skipped.
     */
    fun ensureTrackIsCaching(track: AudioTrack) {
        launchIoIn(jobRegistry) {
            logger.logVerbose(TAG, "Ensure track cached: ${track.songName}")
            cacheTrack(track, false)
        }
    }

    /**
     * Gives <musicPath>/<appName> only when the partition holding musicPath is found and writable.
     * Otherwise it returns null, and every copy task then comes out null.
     */
    private fun computeCacheFolderUrl(): FsUrl? {
        val rootPath = appFolders.musicPath
        val partition = partitionsManager.findPartitionByPath(rootPath)
        val rootUrl = partitionsManager.toFsUrl(rootPath)
        return rootUrl
            ?.createChild(appName)
            ?.takeIf { partition?.isWritable == true }
    }

    /**
     * Mirrors the source location under the cache folder and returns the parent of the mirrored
     * file. For example, account acc, root disk and path /Music/Album/song.mp3 give
     * <cache>/acc/disk/Music/Album before normalization.
     */
    private fun computeCacheUrl(url: FsUrl): FsUrl? {
        val fileNameWithId = buildCacheFileName(url).normalize()
        val cacheUrl = getCacheFolderUrl()
        val matchFolder = cacheUrl?.createChild(fileNameWithId)
        return matchFolder?.parentUrl
    }

    private fun buildCacheFileName(url: FsUrl): String {
        // Falls back to accountId with separators replaced by '_' so it stays one path segment. A
        // separator is added only when both id and rootName are non-empty.
        val id = url.accountName.ifEmpty { url.accountId.replace(File.separatorChar, '_') }
        val accountName = if (id.isNotEmpty() && url.rootName.isNotEmpty()) id.withTrailingSeparator() else id
        return "$accountName${url.rootName}${url.path}"
    }

    /**
     * Collapses any doubled separator left by the concatenation after api normalization.
     */
    private fun String.normalize(): String {
        return api.normalizeFileName(this)
            .replace("${File.separator}${File.separator}", File.separator)
    }

    fun getCacheFolderUrl(): FsUrl? {
        return cacheFolderUrl ?: computeCacheFolderUrl().also {
            cacheFolderUrl = it
        }
    }

    /**
     * Downloads the single source file into the mirrored cache folder. It is null when there is no
     * remote file or no cache location.
     */
    private fun createCopyTask(track: AudioTrack): DownloadCachedTask? {
        val sourceFile = track.remoteFile ?: return null
        val url = sourceFile.url ?: return null
        val copyTo = resolveCacheUrl(url) ?: return null
        return DownloadCachedTask(copyTo, listOf(sourceFile), sourceFile.url)
    }

    /**
     * Targets the cache copy, never the source file.
     */
    private fun createDeleteTask(track: AudioTrack): DeleteTask? {
        val source = track.remoteFile?.url ?: return null
        val cacheUrl = resolveCacheUrl(source)?.createChild(source.fileName) ?: return null
        val file = FsFile.fromPath(cacheUrl.path, cacheUrl.rootFsUrl)
        return DeleteCachedTask(listOf(file))
    }

    /**
     * Tries tracks[id] first, which works when positions equal indexes, and falls back to a linear
     * search.
     */
    fun findTrackById(id: Int): AudioTrack? {
        return tracks.getOrNull(id)?.takeIf { it.position == id } ?: tracks.firstOrNull { it.position == id }
    }

    /**
     * Matches the uri first, which may be the cache uri or the source uri. Failing that, it parses
     * the uri to an FsUrl and compares full URLs.
     */
    fun findTrackId(trackUri: Uri): Int? {
        tracks.firstOrNull { it.uri == trackUri }?.let { return it.position }
        val url = FsFileProvider.parseFsUrl(trackUri)
        return tracks.firstOrNull { it.fullRemoteUrl == url?.fullUrl }?.position
    }

    fun findTrackByIdAndUrl(id: Int, fullRemoteUrl: String): AudioTrack? {
        return findTrackById(id)?.takeIf { it.fullRemoteUrl == fullRemoteUrl }
    }

    /**
     * An unknown uri is logged and falls back to track 0. A cacheable track is queued for metadata
     * only once cached; an uncached one is queued later by the task observer.
     */
    private suspend fun switchTrackInFolder(uri: Uri) {
        currentTrackUri = uri
        val id = findTrackId(uri) ?: run {
            logger.logException(TAG, MediaException("Null track in folder: $uri"))
            0
        }
        val track = findTrackById(id) ?: return
        if (track.isCacheable) {
            val updatedTrack = resolveCachedTrack(track)
            if (updatedTrack.isCached) {
                updateTrack(updatedTrack)
                prependTracks(listOf(updatedTrack))
            }
        } else {
            prependTracks(listOf(track))
        }
        // Emitted after the list is updated, so observers can look up the selected track.
        selectedTrackIndex.tryEmit(id)
    }

    /**
     * The loop ends when the queue is empty. A later prependTracks call starts it again.
     */
    private fun launchMetadataRetriever() {
        loadScope.onStartCancellable {
            while (true) {
                val nextTrack = pendingTracks.removeFirstOrNull() ?: break
                refreshTrackMetadata(nextTrack)
            }
        }.withOnError { t ->
            logger.recordError(TAG, "Error", t)
        }.start()
    }

    /**
     * Checks the track again after the slow retrieval and copies only metadata fields onto the
     * latest copy, so cache flags set in the meantime are kept.
     */
    private suspend fun refreshTrackMetadata(partialTrack: AudioTrack) {
        val target = findTrackByIdAndUrl(partialTrack.position, partialTrack.fullRemoteUrl) ?: return
        if (target.isMetadataExtracted) {
            return
        }
        // Can read when the track is cached, its file system is local, or it has no remoteFile
        // (null != false).
        val canRetrieve = target.isCached || (target.remoteFile?.fsType?.isLocal != false)
        if (!canRetrieve) {
            return
        }

        val result = retrieveMetadata(target)

        val currentTrack = findTrackByIdAndUrl(partialTrack.position, partialTrack.fullRemoteUrl) ?: return
        if (currentTrack.isMetadataExtracted) {
            return
        }
        updateTrack(currentTrack.copy(
            songName = result.songName,
            artistName = result.artistName,
            coverImage = result.coverImage,
            metadataExtracted = result.isMetadataExtracted
        ))
    }

    /**
     * Treats tasks as equal when type, unfinished state, url, common parent and first file all
     * match; tasks made here carry one file.
     */
    private fun findMatchingTask(syncTask: FileTask): FileTask? {
        return fileTasksManager.taskList.firstOrNull {
            it.type == syncTask.type
                    && !it.isFinished
                    && it.url?.fullUrl == syncTask.url?.fullUrl
                    && it.commonParentUrl.fullUrl == syncTask.commonParentUrl.fullUrl
                    && it.files.firstOrNull()?.url?.fullUrl == syncTask.files.firstOrNull()?.url?.fullUrl
        }
    }

    private fun notifyTracksChanged() {
        tracksChanged.tryEmit(tracks.toList())
    }

    /**
     * A URL without the local prefix is kept whole, because substringAfter returns the full string
     * when the delimiter is missing.
     */
    private fun toLocalFile(url: FsUrl): File {
        return File(url.fullUrl.substringAfter(FsType.LOCAL_UNIX.prefix))
    }

    private fun setCacheState(newState: CacheState) {
        allTracksCached = newState
    }

    @Volatile
    private var currentMetadataTrack: AudioTrack? = null

    /**
     * Any failure still sets metadataExtracted, so refreshTrackMetadata will not retry the track.
     * The retriever is released in every case.
     */
    private fun retrieveMetadata(track: AudioTrack): AudioTrack {
        logger.logVerbose(TAG, "Retrieve (start) metadata for ${track.fullRemoteUrl}")
        val metaRetriever = MediaMetadataRetriever()
        try {
            currentMetadataTrack = track
            return fillTrackMetadata(metaRetriever, track).also {
                logger.logVerbose(TAG, "Retrieve (success) metadata for ${track.fullRemoteUrl}")
            }
        } catch (t: Throwable) {
            logger.recordError(TAG, "Retrieve (error) metadata for ${track.fullRemoteUrl}", t)
            return track.copy(metadataExtracted = true)
        } finally {
            currentMetadataTrack = null
            metaRetriever.release()
        }
    }

    /**
     * Local, cached or unparsable uris are read through a file descriptor, using the cache uri
     * when cached. On API 23 and up, remote files are streamed through OperationStream sized by
     * track.size. Older versions throw, and retrieveMetadata catches it.
     */
    private fun fillTrackMetadata(metaRetriever: MediaMetadataRetriever, track: AudioTrack): AudioTrack {
        logger.debug(TAG, "fillTrackWithMetadata:$track")
        val url = FsFileProvider.parseFsUrl(track.uri)
        if (url == null || url.fsType.isLocal || track.isCached) {
            app.contentResolver.openFileDescriptor(track.uri, "r")?.use { fd ->
                metaRetriever.setDataSource(fd.fileDescriptor)
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            val opStream = OperationStream(api, null)
            opStream.run(url, OperationProgress())
            metaRetriever.setDataSource(FileMediaDataSource(opStream, track.size))
        } else {
            throw IllegalArgumentException("No url to retrieve metadata for ${track.uri}")
        }
        // A missing title keeps the current name, a missing artist becomes empty, and the cover is
        // null when there is no embedded picture.
        val name = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: track.songName
        val artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST).orEmpty()
        val artData = metaRetriever.embeddedPicture
        val bitmap = artData?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        return track.copy(songName = name.trim(), artistName = artist.trim(), coverImage = bitmap, metadataExtracted = true)
    }

    fun getTrackCount(): Int {
        return tracks.size
    }

    /**
     * Aggregate computed by refreshCacheState; Caching is also set directly while bulk operations
     * run.
     */
    enum class CacheState {
        NotCacheable, NotCached, Caching, Cached
    }

    companion object {
        private const val TAG = "AudioTR"
    }
}
