/*
 * Keeps a size-limited disk cache of remote documents in one shared instance, backed by
 * LruDiskCache and CachedDocumentDao. Callers build a CachedDocument for a file and type and look
 * it up. On a miss, cache() reserves room, runs a Loader to write the file, may move it to the
 * Original path, and records it in the LRU cache. Concurrent requests for one document id share a
 * single CachingTask, whose deferred result is completed on each exit path after registration. A
 * mutex serializes size reservation and record insertion, and getOrCreate must run before get().
 */
package com.evvitia.filesystems.file.cache

import android.app.Application
import com.zenrevan.androidclient.R
import app.filecache.CachedDocumentDao
import results.CacheResult
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.lifecycle.withTrailingSeparator
import com.evvitia.lib_util.SibErrorInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * maxSize is held in kilobytes, using a factor of 1000 per megabyte, and is compared against
 * document.sizeKb in hasRoomFor.
 */
class DiskCacheStorage private constructor(
    private val app: Application,
    private val cacheRoot: File,
    private val cachedDatabase: CachedDocumentDao,
    private var maxSize: Int,
    private val logger: CacheLogger,
    private val pathNormalizer: (String) -> String
) {

    companion object {
        @Volatile
        private lateinit var instance: DiskCacheStorage

        /**
         * Uses double-checked locking on the class object, so only the first call's arguments take
         * effect and later calls return the existing instance.
         */
        fun getOrCreate(
            app: Application,
            cacheRoot: File,
            cachedDatabase: CachedDocumentDao,
            maxSizeMb: Int,
            logger: CacheLogger,
            pathNormalizer: (String) -> String
        ): DiskCacheStorage {
            if (!(Companion::instance.isInitialized)) {
                synchronized(DiskCacheStorage::class.java) {
                    if (!(Companion::instance.isInitialized)) {
                        // Converts with a factor of 1000, so 50 MB becomes a limit of 50000 KB.
                        val maxSizeKb = maxSizeMb * 1000
                        instance = DiskCacheStorage(
                            app,
                            cacheRoot,
                            cachedDatabase,
                            maxSizeKb,
                            logger,
                            pathNormalizer
                        )
                    }
                }
            }
            return get()
        }

        /**
         * Reading the lateinit instance before getOrCreate has run throws
         * UninitializedPropertyAccessException.
         */
        fun get() = instance
    }

    val cacheDirectory: File
        get() = lruCache.cacheDir

    fun getCurrentSize() = lruCache.size()

    /**
     * Sizes are in KB, so a size of 2500 reports 2.5 MB.
     */
    fun getCurrentSizeMb(): Float {
        return getCurrentSize().toFloat() / 1000
    }

    private var lruCache =
        LruDiskCache(maxSize, cachedDatabase, cacheRoot, pathNormalizer, logger)
    /**
     * Maps a document id to its in-flight CachingTask, and the entry is removed once the owning
     * cache() call completes the task's job.
     */
    private val cachingList = ConcurrentHashMap<String, CachingTask>()
    /**
     * Counts only the kilobytes reserved by downloads still in progress, not the files already in
     * the LRU cache.
     */
    private val currentSize = AtomicInteger(0)
    private val mutex = Mutex()

    fun getCachingEntries() = cachingList.entries

    /**
     * Returns a loader only while a caching task for that id is still registered.
     */
    fun getLoader(documentId: String): Loader? {
        return cachingList[documentId]?.loader
    }

    fun interface SizeProvider {
        fun getSizeBytes(): Long?
    }

    /**
     * cache() treats an empty string returned from load as failure and a non-empty one as the path
     * of the written file.
     */
    interface Loader : SizeProvider {
        fun release()

        @Throws(SibErrorInfo::class)
        suspend fun load(
            document: CachedDocument,
            cachePath: String,
            type: CachedDocument.Type
        ): String
    }

    fun flushCache() {
        lruCache.validate()
    }

    suspend fun clearCache() {
        logger.cacheWarning("DiskCacheStorage", "clearCache")
        lruCache.clearCache()
    }

    /**
     * With accountId "acc", a parent full url of "/docs" and realName "a.txt", this yields "acc"
     * after withTrailingSeparator, then "/docs", a separator, the type's string form, a separator
     * and "a.txt". An empty accountId adds no prefix.
     */
    fun buildCachePath(file: FsFile, cacheType: CachedDocument.Type): String {
        val accountId = file.url.accountId.let {
            if (it.isNotEmpty())
                it.withTrailingSeparator()
            else
                ""
        }
        return accountId + file.url.parentUrl.fullUrl + File.separator + cacheType + File.separator + file.realName
    }

    /**
     * The id comes from DocumentHash.hashCode(), and file.rootUrl is nulled only while that hash
     * is taken and then restored, so the file's own hashCode is computed without its root url.
     */
    fun createCachedDocument(file: FsFile, cacheType: CachedDocument.Type): CachedDocument {
        val documentHash = DocumentHash(
            file.url.accountId,
            file.url.rootUrl,
            file.url.path,
            file
        )
        // The file's root url is left out of the hash
        val rootUrl = file.rootUrl
        file.rootUrl = null
        val id = documentHash.hashCode()
        file.rootUrl = rootUrl
        return CachedDocument(
            buildCachePath(file, cacheType),
            file.url.fullUrl,
            "",
            file.sizeBytes,
            file.modificationTimeSecs,
            System.currentTimeMillis(),
            id
        )
    }

    private suspend fun getCachedDocument(document: CachedDocument): CachedDocument? {
        val cached = lruCache.getCachedDocument(document.documentId)
        // A record stored under the same id but with another type counts as a miss.
        return if (cached == null || cached.type != document.type) {
            null
        } else {
            cached
        }
    }

    private suspend fun getCachedDocumentOrOriginalCopy(
        document: CachedDocument,
        file: FsFile,
        type: CachedDocument.Type
    ): CachedDocument? {
        // For a derived type, a miss falls back to the Original copy of the same file, so the full
        // file can satisfy that request. A miss for Original itself returns null.
        return getCachedDocument(document).let { cached ->
            if (cached != null) {
                cached
            } else if (type == CachedDocument.Type.Original) {
                null
            } else {
                val originalDocument = createCachedDocument(file, CachedDocument.Type.Original)
                getCachedDocument(originalDocument)
            }
        }
    }

    suspend fun loadCachedDocument(file: FsFile, type: CachedDocument.Type): CachedDocument? {
        val document = createCachedDocument(file, type)
        return getCachedDocumentOrOriginalCopy(document, file, type)
    }

    /**
     * Combines four fields with the usual 31-multiplier scheme, and its hashCode becomes the
     * CachedDocument's numeric id.
     */
    private class DocumentHash(
        private val accountId: String,
        private val rootUrl: String,
        private val path: String,
        private val file: FsFile
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DocumentHash) return false

            if (accountId != other.accountId) return false
            if (rootUrl != other.rootUrl) return false
            if (path != other.path) return false
            if (file != other.file) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountId.hashCode()
            result = 31 * result + rootUrl.hashCode()
            result = 31 * result + path.hashCode()
            result = 31 * result + file.hashCode()
            return result
        }

        override fun toString(): String {
            return "DocumentHash(accountId=$accountId, rootUrl=$rootUrl, path=$path, file=$file)"
        }
    }

    /**
     * The owning cache() call completes job, and any duplicate callers suspend on it in
     * awaitCaching.
     */
    class CachingTask(val loader: Loader) {
        val job: CompletableDeferred<CacheResult?> = CompletableDeferred()
    }

    /**
     * If the task already finished and was removed, or completed with null, the current LRU record
     * is wrapped as a success instead.
     */
    private suspend fun awaitCaching(document: CachedDocument): CacheResult {
        val waiter = cachingList[document.documentId]
        var result: CacheResult? = null
        if (waiter != null) {
            result = waiter.job.await()
        }
        if (result != null) {
            return result
        }
        // No result from a running task, fall back to the cached document
        return CacheResult.success(lruCache.getCachedDocument(document.documentId))
    }

    /**
     * The comparison is strict, so with maxSize 50000, 49000 KB reserved and a 1000 KB document,
     * 50000 is not below 50000 and the document is rejected.
     */
    private fun hasRoomFor(document: CachedDocument): Boolean {
        return (document.sizeKb + currentSize.get()) < maxSize
    }

    private fun deleteTempFile(document: CachedDocument, cacheRoot: File) {
        // For documentId "acc/docs/Original/a.txt" and remoteModifiedTime 1700, this gives
        // "a.txt-1700._gstmp" in the given directory.
        val tempName =
            document.documentId.substringAfterLast(File.separatorChar) + '-' + document.remoteModifiedTime + "._gstmp"
        val tempFile = File(cacheRoot, tempName)
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

    suspend fun cache(file: FsFile, type: CachedDocument.Type, loader: Loader): CacheResult {
        val document = createCachedDocument(file, type)
        val cached = getCachedDocumentOrOriginalCopy(document, file, type)
        if (cached != null) {
            return CacheResult.success(cached)
        }
        // The blank check comes after the lookup, so a blank id is rejected before it can be
        // registered as a task.
        if (document.documentId.isBlank()) {
            return CacheResult.failure(document, IllegalArgumentException("document Id can not be blank"))
        }

        // Only the first caller registers a task. From here on, each return path must remove the
        // entry and complete its job, or waiting callers would suspend forever.
        if (cachingList.putIfAbsent(document.documentId, CachingTask(loader)) != null) {
            return awaitCaching(document)
        }

        val cachedDocumentFile = lruCache.getDocumentFile(document.documentId)
        val cacheSubRoot = cachedDocumentFile.parentFile!!
        // mkdirs can fail when another caller created the directory at the same moment, so
        // existence is checked again before treating it as an error.
        if (!cacheSubRoot.exists() && !cacheSubRoot.mkdirs()) {
            if  (!cacheSubRoot.exists()) {
                val error = app.getString(
                    R.string.cache_create_folder_error,
                    cacheSubRoot.absolutePath,
                    document.documentId
                )
                logger.cacheError("DiskCacheStorage", error, null)
                val cacheResult = CacheResult.failure(document, SibErrorInfo(error))
                cachingList.remove(document.documentId)?.job?.complete(cacheResult)
                return cacheResult
            }
        }

        val sizeKb = document.sizeKb
        try {
            // The check and the increment run under the mutex so that two concurrent reservations
            // cannot both pass against the same free space.
            mutex.withLock {
                if (hasRoomFor(document)) {
                    currentSize.addAndGet(sizeKb)
                } else {
                    throw SibErrorInfo(SibErrorInfo.SibErrorType.DISK_FULL.ordinal, "Cache is full")
                }
            }
        } catch (t: Throwable) {
            val cacheResult = CacheResult.failure(document, t)
            cachingList.remove(document.documentId)?.job?.complete(cacheResult)
            return cacheResult
        }
        val cacheFilePath = cacheSubRoot.absolutePath
        // For a derived type, the target is the Original path of the same file, and outputFile
        // points at that location in the LRU cache.
        val filePath = if (type == CachedDocument.Type.Original) {
            document.documentId
        } else {
            buildCachePath(file, CachedDocument.Type.Original)
        }
        val outputFile = if (type == CachedDocument.Type.Original) {
            cachedDocumentFile
        } else {
            lruCache.getDocumentFile(filePath)
        }
        var result = ""
        var moved = false
        try {
            result = loader.load(document, cacheFilePath, type)

            // After a derived-type load, the file at cachedDocumentFile is moved to the Original
            // path, but only if it exists with exactly document.sizeBytes bytes. A failed rename
            // empties result, which makes the call fail below.
            if (result.isNotEmpty() && type != CachedDocument.Type.Original) {
                val originalFile = cachedDocumentFile
                if (originalFile.exists() && originalFile.length() == document.sizeBytes) {
                    if (!outputFile.parentFile!!.exists() && !outputFile.parentFile!!.mkdirs()) {
                        if  (!outputFile.parentFile!!.exists()) {
                            throw IllegalStateException("Move folder cannot be created: ${outputFile.parentFile!!.absolutePath}")
                        }
                    }
                    result = if (originalFile.renameTo(outputFile)) {
                        moved = true
                        outputFile.absolutePath
                    } else {
                        ""
                    }
                }
            }
        } catch (t: Throwable) {
            // Any exception from the loader or the move removes the temp file and completes
            // waiters with the failure.
            deleteTempFile(document, cacheSubRoot)
            val cacheResult = CacheResult.failure(document, t)
            cachingList.remove(document.documentId)?.job?.complete(cacheResult)
            return cacheResult
        } finally {
            // Releases the reservation on success and on failure alike, including the early return
            // from the catch block.
            currentSize.addAndGet(-sizeKb)
        }
        // Records are added on the IO dispatcher under the same mutex that guards reservations.
        return withContext(Dispatchers.IO) {
            val addedRecord: CachedDocument? = if (result.isEmpty()) {
                null
            } else {
                mutex.withLock {
                    // A moved file is recorded under the Original path but keeps the requested
                    // document.type.
                    if (moved) {
                        lruCache.addCacheRecord(filePath, document.remoteUrl, result, document.type)
                    } else {
                        lruCache.addCacheRecord(
                            document.documentId,
                            document.remoteUrl,
                            result,
                            document.type
                        )
                    }
                }
            }
            val cacheResult = if (addedRecord != null) {
                CacheResult.success(addedRecord)
            } else {
                // Both an empty loader result and a null record from addCacheRecord end here as a
                // failure.
                deleteTempFile(document, cacheSubRoot)
                CacheResult.failure(
                    document,
                    SibErrorInfo(
                        app.getString(
                            R.string.cache_failed_caching,
                            document.documentId
                        )
                    )
                )
            }
            cachingList.remove(document.documentId)?.job?.complete(cacheResult)
            cacheResult
        }
    }

    /**
     * Maps 5 MB to 5000 KB and 0 MB to 1 KB, while 3000000 MB wraps past Int.MAX_VALUE to a
     * negative product and is capped at Int.MAX_VALUE - 1.
     */
    suspend fun resizeCache(sizeMb: Int) {
        logger.cacheInfo("DiskCacheStorage", "resizeCache:$sizeMb")
        val newSize: Int
        // A negative size throws before maxSize or the LRU cache is changed.
        if (sizeMb < 0) {
            throw IllegalArgumentException("New size of disk cache is negative ($sizeMb)")
        }
        val sizeKb = sizeMb * 1000
        if (sizeKb > 0) {
            newSize = sizeKb
        } else if (sizeKb == 0) {
            logger.cacheWarning(
                "DiskCacheStorage",
                "resizing cache to 0 KB is impossible. Set maximum to 1 KB"
            )
            newSize = 1
        } else {
            // This is Int overflow
            logger.cacheError(
                "DiskCacheStorage",
                "resizing cache to $sizeMb MB is impossible. Setting maximum possible:${Int.MAX_VALUE / 1000} MB", null
            )
            newSize = Int.MAX_VALUE - 1
        }
        // Updates both the limit that cache() checks for new reservations and the limit that the
        // LRU cache enforces.
        maxSize = newSize
        lruCache.resize(newSize)
    }
}
