/*
 * Caches files from any partition on local disk and returns local FsUrl values that point at the
 * cached copies. Caching goes through DiskCacheStorage.cache, which calls back into a Loader.
 * CacheCallback copies one file or fetches its thumbnail directly through FileOperations.
 * CacheLoader instances share state so that one TargetFolderTask copies a whole batch while every
 * load suspends until that task finishes. The constructor subscribes to network state and releases
 * image loaders when the network drops or is metered; the other methods enqueue share-receive and
 * download tasks and resize the cache.
 */
package com.evvitia.filesystems.file.cache

import android.net.Uri
import androidx.lifecycle.Observer
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.CacheTask
import com.evvitia.filesystems.file.operations.tasks.DownloadCachedTask
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.operations.tasks.TargetFolderTask
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.evvitia.filesystems.util.android.network.NetworkState
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.lib_util.SibErrorInfo
import com.evvitia.lib_util.model.Status
import extras.OpenWithExtra
import extras.ShareExtra
import app.events.AppDirectories
import kotlinx.coroutines.CompletableDeferred
import preferences.PreferencesProvider
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply isCacheEnabled and may override canCacheSize; the remaining behaviour is
 * shared.
 */
abstract class FileCacher(
    val cacheStorage: DiskCacheStorage,
    private val partitionsManager: PartitionsManager,
    private val fileTasksManager: FileTasksManager,
    private val networkManager: NetworkManager,
    private val appFolders: AppDirectories,
    private val preferencesProvider: PreferencesProvider,
    private val api: FileOperations
) {
    init {
        // observeForever has no lifecycle owner, and nothing in this class removes the observer,
        // so it stays registered for as long as the network state source keeps it.
        networkManager.stateChanges().observeForever(::cancelImageCachingOnNetworkChanges)
    }

    private fun cancelImageCachingOnNetworkChanges(networkState: NetworkState) {
        // Image caching is released only while caching is enabled and the network is either gone
        // or expensive.
        if ((!networkState.isAvailable || networkState.isExpensive) && isCacheEnabled) {
            cancelCachingImages()
        }
    }

    private fun cancelCachingImages() {
        launchBackground {
            // The mime type is derived from the extension of the url in the cache key, and only
            // Image entries are released. Entries whose url, extension or mime type comes out
            // empty keep running.
            cacheStorage.getCachingEntries().forEach { (cacheKey, cachingTask) ->
                val fileUrl = FsUrl.urlFromCacheKey(cacheKey)
                if (fileUrl.isNotEmpty()) {
                    val extension = FsFile.extensionFromName(fileUrl)
                    if (extension.isNotEmpty()) {
                        val mimeType = FsFile.mimeTypeForExtension(extension)
                        if (mimeType.isNotEmpty() && FsFile.typeForMimeType(mimeType) == FsFile.Type.Image)
                            cachingTask.loader.release()
                    }
                }
            }
        }
    }

    abstract val isCacheEnabled: Boolean

    /**
     * Throws a LOCAL_ERR SibErrorInfo when partitionsManager cannot map the path to an FsUrl.
     */
    private fun resolveLocalUrl(path: String): FsUrl = partitionsManager.toFsUrl(path)
        ?: throw SibErrorInfo.create("Cannot resolve local fs url: $path", SibErrorInfo.SibErrorType.LOCAL_ERR)

    /** @returns [FsUrl] of local file pointing at a cached source */
    suspend fun cacheFileIfAbsent(
        file: FsFile,
        request: ThumbnailRequest?,
        progress: OperationProgress
    ): FsUrl {
        // With no request, the Original type is cached, so CacheCallback copies the whole file.
        val result = cacheStorage.cache(
            file,
            request?.cacheType ?: CachedDocument.Type.Original,
            CacheCallback(progress, request, file)
        )
        // A non-success result is expected to carry an exception; the !! fails if it does not.
        if (result.status != Status.SUCCESS) throw result.exception!!
        return resolveLocalUrl(result.data!!.localAbsolutePath)
    }

    @Throws(Exception::class)
    fun receiveSharedFiles(sharedFileUris: List<Uri>, targetFolderUrl: FsUrl?, appPackage: String?) {
        if (targetFolderUrl == null) throw Exception("Empty target folder url")
        if (sharedFileUris.isEmpty()) throw Exception("Empty files to receive")
        val cacheFolderFile = cacheStorage.cacheDirectory
        // Builds <cacheDirectory>/sharedFiles/<target folder name>; for a target folder named
        // Photos this is cacheDirectory/sharedFiles/Photos.
        val targetLocalFolderFile = File(cacheFolderFile, "sharedFiles")
        val cachePath = File(
            targetLocalFolderFile,
            targetFolderUrl.fileName
        ).absolutePath
        val fileFromUrl = targetFolderUrl.run {
            FsFile.fromPath(path, rootFsUrl)
        }
        // The task is only enqueued; the files are received later by the task manager, not before
        // this method returns.
        val cacheTask = CacheTask(fileFromUrl, cachePath, sharedFileUris, appPackage)
        fileTasksManager.enqueue(cacheTask)
    }

    suspend fun getCachedFileUrl(
        file: FsFile,
        cacheType: CachedDocument.Type
    ) = cacheStorage.loadCachedDocument(file, cacheType)?.localAbsolutePath?.let {
        // Paths that cannot be resolved give null instead of an exception, as does a missing
        // cached document.
        runCatching {
            resolveLocalUrl(it)
        }.getOrNull()
    }

    fun getCacheEntry(file: FsFile): DiskCacheStorage.SizeProvider? {
        // Only the Original entry is looked up, so cached thumbnails of the file are not returned
        // here.
        val cachePath = cacheStorage.buildCachePath(file, CachedDocument.Type.Original)
        return cacheStorage.getLoader(cachePath)
    }

    /**
     * The default accepts any size; CacheCallback consults it before replacing a failed thumbnail
     * with a full copy.
     */
    open fun canCacheSize(size: Long) = true

    suspend fun resizeCache(sizeMB: Int) {
        // The storage is resized before the preference is written, so a failed resize leaves the
        // saved size unchanged.
        cacheStorage.resizeCache(sizeMB)
        preferencesProvider.saveCacheSize(sizeMB)
    }

    /** Grows the cache by one and a half times the size of the files. */
    suspend fun increaseCacheSize(files: List<FsFile>) {
        // For example, files of 10 MB and 6 MB with a 100 MB cache give 100 + 16 × 1.5 = 124 MB.
        val filesSizeMb = files.sumOf { it.sizeBytes }.toDouble() / 1024 / 1024
        resizeCache(app.math.RoundingUtils.roundToInt(cacheStorage.getCurrentSizeMb() + filesSizeMb * 1.5))
    }

    data class ThumbnailRequest(
        val cacheType: CachedDocument.Type,
        val targetWidth: Int,
        val targetHeight: Int
    )

    /**
     * Returns local urls of all [files] only if each of them was already cached;
     * returns null if a cache task had to run, was cancelled or not every file was cached.
     */
    suspend fun startCacheFilesTask(
        files: List<FsFile>,
        operationAfterCache: FileTask.Type,
        openWith: Boolean?
    ): List<FsUrl>? {
        /**
         * These three values are shared by every CacheLoader in the batch. deferred is completed
         * only by TaskObserver, so its completion shows that a cache task actually ran.
         */
        val deferred = CompletableDeferred<Unit>()
        val wasCancelled = AtomicBoolean(false)
        val started = AtomicBoolean(false)
        val transferProgresses = files.map { file ->
            val cacheLoader = CacheLoader(
                started,
                operationAfterCache,
                openWith,
                files,
                deferred,
                wasCancelled,
                file
            )
            // cache suspends while a loader runs. The first file that needs loading enqueues the
            // task and waits for it; later files then await a deferred that is already complete.
            cacheStorage.cache(file, CachedDocument.Type.Original, cacheLoader)
        }
        if (wasCancelled.get() || deferred.isCompleted) {
            return null
        } else {
            // The first failed entry's exception is rethrown; remaining failures are not reported.
            transferProgresses.firstOrNull {
                it.exception != null
            }?.apply {
                throw this.exception!!
            }

            val successFilesUrls = mutableListOf<FsUrl?>()
            for (item in transferProgresses) {
                val localAbsolutePath = item.data?.localAbsolutePath
                // A skipped entry makes the list shorter than files, so the method returns null.
                if (localAbsolutePath == null || item.status != Status.SUCCESS) continue

                successFilesUrls.add(resolveLocalUrl(localAbsolutePath))
            }

            return if (successFilesUrls.size != files.size) {
                null
            } else {
                successFilesUrls.filterNotNull()
            }

        }
    }

    /**
     * One instance exists per file, but the instances cooperate through started, deferred and
     * wasCancelled so that a single task covers all files.
     */
    private inner class CacheLoader(
        private val started: AtomicBoolean,
        private val operationAfterCache: FileTask.Type,
        private val openWith: Boolean?,
        private val files: List<FsFile>,
        private val deferred: CompletableDeferred<Unit>,
        private val wasCancelled: AtomicBoolean,
        private val file: FsFile
    ) : DiskCacheStorage.Loader {
        /**
         * Set only on the loader that won the started flag; on the others, release does nothing
         * and getSizeBytes returns null.
         */
        private var fileTask: TargetFolderTask? = null

        override fun release() {
            fileTask?.cancel()
        }

        override suspend fun load(document: CachedDocument, name: String, type: CachedDocument.Type): String {
            // name is the cache folder the storage assigned, and the task copies every file into
            // it.
            val localTaskFolderFsUrl = resolveLocalUrl(name)
            val localFileFsUrl = localTaskFolderFsUrl.createChild(file.realName)
            // getAndSet makes exactly one loader, the first to arrive, create and enqueue the
            // task.
            if (!started.getAndSet(true)) {
                fileTask = TargetFolderTask(
                    FileTask.Type.Cache, localTaskFolderFsUrl, files,
                    when (operationAfterCache) {
                        // openWith must be non-null when the operation is OpenWith, or the !!
                        // throws.
                        FileTask.Type.OpenWith -> OpenWithExtra(
                            localFileFsUrl,
                            file.url,
                            openWith!!
                        )
                        // The share extra lists every file of the batch under the same task
                        // folder.
                        FileTask.Type.Share -> ShareExtra(files.map {
                            localTaskFolderFsUrl.createChild(
                                it.realName
                            )
                        })
                        else -> null
                    }
                ).also {
                    fileTasksManager.enqueue(it)
                    it.resultObservable.addObserver(TaskObserver(it, wasCancelled, deferred))
                }
            }
            // Every loader suspends here until the task finishes, whether it completed or was
            // cancelled.
            deferred.await()
            if (wasCancelled.get()) {
                return ""
            }
            // The returned path is the cache folder followed by the file's name inside it.
            return "$name${File.separator}${localFileFsUrl.fileName}"
        }

        private inner class TaskObserver(
            private val it: TargetFolderTask,
            private val wasCancelled: AtomicBoolean,
            private val deferred: CompletableDeferred<Unit>
        ) : Observer<Unit> {
            override fun onChanged(value: Unit) {
                // Cancellation is recorded before deferred completes, so the awaiting loaders see
                // it once they resume.
                if (it.status == FileTask.Status.Cancelled) {
                    wasCancelled.set(true)
                }
                if (it.isFinished) {
                    // The observer detaches itself on finish so the task's observable no longer
                    // references it.
                    it.resultObservable.removeObserver(this)
                    deferred.complete(Unit)
                }
            }
        }

        override fun getSizeBytes() = fileTask?.operationProgress?.totalBytesDone
    }

    /**
     * Loader for single-file caching from cacheFileIfAbsent, reporting through the caller's
     * OperationProgress.
     */
    private inner class CacheCallback(
        private val progress: OperationProgress,
        private val request: ThumbnailRequest?,
        private val file: FsFile
    ) : DiskCacheStorage.Loader {

        private fun copyFileToCache(name: String): String {
            // The file is copied under its real name into the cache folder given by the storage.
            val destination = resolveLocalUrl(name).createChild(file.realName)
            api.copyFile(file.url, destination, progress)
            return "$name${File.separator}${file.realName}"
        }

        @Throws(SibErrorInfo::class)
        private fun checkCacheHasRoom() {
            if (!canCacheSize(file.sizeBytes)) {
                throw SibErrorInfo.create(
                    "Cannot cache file instead of thumbnailing: cache is full",
                    SibErrorInfo.SibErrorType.DISK_FULL
                )
            }
        }

        @Throws(SibErrorInfo::class)
        private fun cacheThumbnail(request: ThumbnailRequest, name: String): String {
            // The name is cut at the first dot; IMG.1.jpg becomes IMG.png.
            val jpgName = "${file.realName.substringBefore('.')}.png"
            val destination = "$name${File.separator}$jpgName"

            // When downloadImageThumbnail returns false the full file is copied instead, but only
            // if canCacheSize allows its size; otherwise DISK_FULL is thrown.
            return if (api.downloadImageThumbnail(file.url, destination, request.targetWidth, request.targetHeight, progress)) {
                destination
            } else {
                checkCacheHasRoom()
                copyFileToCache(name)
            }
        }

        /**
         * Cancelling the progress is how the network observer stops caching of an image.
         */
        override fun release() = progress.cancel()

        /**
         * Reports 0 until the progress has a file operation state.
         */
        override fun getSizeBytes() = progress.fileOperationState?.totalBytesDone ?: 0L

        @Throws(SibErrorInfo::class)
        override suspend fun load(document: CachedDocument, name: String, type: CachedDocument.Type): String {
            // The full file is copied for Original requests, when there is no request, or for dng
            // and nef files in any letter case (photo.NEF lowercases to nef); otherwise a
            // thumbnail is tried.
            return if (type == CachedDocument.Type.Original || request == null || (file.extension.lowercase() in arrayOf("dng", "nef"))) {
                copyFileToCache(name)
            } else {
                cacheThumbnail(request, name)
            }
        }
    }

    suspend fun startDownloadCachedOrRemote(
        file: FsFile,
        progress: OperationProgress
    ): DownloadCachedTask {
        val downloadsAbsolutePath = appFolders.downloadsDir.absolutePath
        // Downloads always go to the app downloads folder, which must map to a local FsUrl.
        val localFs = partitionsManager.toFsUrl(downloadsAbsolutePath)
            ?: throw Exception("Cannot resolve url of $downloadsAbsolutePath")
        val localFileUrl = getCachedFileUrl(file, CachedDocument.Type.Original)
        // A cached Original copy is used as the source when one exists; otherwise the remote file
        // is downloaded.
        val downloadTargetFile = if (localFileUrl != null) api.getFile(localFileUrl, progress) else file
        // The task also gets the remote url, even when the source is the cached copy.
        val task = DownloadCachedTask(localFs, listOf(downloadTargetFile), file.url)
        // The task is enqueued and returned without waiting, so callers follow its progress
        // through the task itself.
        fileTasksManager.enqueue(task)
        return task
    }
}
