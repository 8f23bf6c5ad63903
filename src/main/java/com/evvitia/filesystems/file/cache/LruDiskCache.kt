/*
 * Keeps cached document files on disk, a database row for each one, and an in-memory LRU index of
 * the same entries, each weighted by its sizeKb. addCacheRecord writes a record to the LRU and to
 * the database. getCachedDocument reads the database, drops rows whose file is gone, and refreshes
 * recency and access time. When an entry leaves the LRU without a replacement, entryRemoved
 * deletes its row and file in the background. validate makes the database and cacheDir agree, then
 * reloads the entries they share up to the size limit; a Mutex serializes these suspend
 * operations.
 */
package com.evvitia.filesystems.file.cache

import android.util.LruCache
import com.evvitia.filesystems.util.lifecycle.launchBackground
import app.filecache.CachedDocumentDao
import app.filecache.FileCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.crash.DebugLog
import java.io.File

/**
 * A maxSize of zero or below becomes 1, because LruCache rejects sizes that are not positive.
 */
class LruDiskCache(
    maxSize: Int, private val diskCacheDb: CachedDocumentDao,
    outerCacheDir: File,
    private val pathNormalizer: (String) -> String, private val logger: CacheLogger
) : LruCache<String, CachedDocument>(if (maxSize <= 0) 1 else maxSize) {

    private val mutex = Mutex()
    val cacheDir = ensureCacheDir(outerCacheDir)

    private fun toFilePath(documentId: String): String {
        val normalized = normalizeDocumentId(documentId)
        return resolvePath(normalized)
    }

    private fun resolvePath(normalized: String) = "${cacheDir.path}${File.separator}$normalized"

    private fun fileForPath(filePath: String) = File(resolvePath(filePath))

    private fun normalizeDocumentId(documentId: String): String = normalizePath(documentId)
    private fun normalizePath(path: String): String = pathNormalizer(path.replace("://", File.separator))

    private fun ensureCacheDir(outerCacheDir: File): File {
        val dir = File(outerCacheDir, "cachedFiles")
        // If the "cachedFiles" subfolder is missing and cannot be created, files go straight into
        // outerCacheDir.
        return if (!dir.exists() && !dir.mkdirs()) outerCacheDir else dir
    }

    override fun entryRemoved(
        evicted: Boolean,
        documentId: String,
        oldDocument: CachedDocument,
        document: CachedDocument?
    ) {
        // A null replacement means the entry was evicted or removed. A put that replaces an
        // existing key passes the new value, so its row and file are kept.
        if (document == null) {
            launchBackground {
                diskCacheDb.deleteByDocumentId(oldDocument.documentId)
                val documentFile = getDocumentFile(documentId)
                if (documentFile.exists()) {
                    documentFile.delete()
                }
            }
        }
    }

    suspend fun addCacheRecord(
        documentId: String,
        remoteUrl: String,
        localAbsolutePath: String,
        type: Int
    ):
            CachedDocument? {
        mutex.withLock {
            val file = File(localAbsolutePath)

            if (!file.exists()) {
                logger.cacheError(
                    TAG, "cached version of $documentId in path: ${file.absolutePath} doesn't exist" +
                            "", null
                )
                return null
            }

            val sizeBytes = file.length()
            val cachedDocument =
                CachedDocument(
                    documentId, remoteUrl, localAbsolutePath, sizeBytes, file.lastModified(),
                    System.currentTimeMillis(), type
                )
            // put comes before the insert. Any older entries it pushes out over the limit have
            // their rows and files deleted in the background through entryRemoved.
            put(documentId, cachedDocument)
            diskCacheDb.insert(cachedDocument)
            return cachedDocument
        }
    }

    suspend fun clearCache() {
        mutex.withLock {
            // evictAll calls entryRemoved for every entry, which starts one background delete
            // each. These may run after deleteAll and deleteRecursively below.
            evictAll()
            diskCacheDb.deleteAll()
            if (cacheDir.exists()) {
                cacheDir.deleteRecursively()
            }
        }
    }

    /**
     * The units must match maxSize. validate compares bytes against maxSize() * 1000, so the limit
     * is read as kilobytes.
     */
    override fun sizeOf(documentId: String, document: CachedDocument) = document.sizeKb

    fun getDocumentFile(documentId: String): File {
        val filePath = toFilePath(documentId)
        return File(filePath)
    }

    suspend fun getCachedDocument(documentId: String): CachedDocument? {
        mutex.withLock {
            // The database, not the LRU, decides whether a document is cached.
            val document = diskCacheDb.getByDocumentId(documentId) ?: return null
            if (!getDocumentFile(documentId).exists()) {
                diskCacheDb.deleteByDocumentId(documentId)
                // remove also fires entryRemoved with a null replacement if the key is held, which
                // repeats the row and file deletion in the background.
                remove(documentId)
                return null
            }
            // The return value is ignored. The call only marks the key as most recently used.
            super.get(documentId)
            document.lastAccessTime = System.currentTimeMillis()
            diskCacheDb.insert(document)
            return document
        }
    }

    fun validate() {
        launchBackground {
            mutex.withLock {
                if (cacheDir.exists() && !cacheDir.isDirectory) {
                    throw IllegalArgumentException("Disk cache directory in path ${cacheDir.path} is not a folder")
                }

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }

                val documents = diskCacheDb.getAll()
                val filesFromDb = documents.map {
                    // Database ids are normalized the same way as file paths, so both sides can be
                    // compared as paths relative to cacheDir.
                    val normalizedId = normalizePath(it.documentId)
                    DebugLog.log(TAG, "found in DB:$normalizedId ")
                    normalizedId
                }
                val dbFiles = filesFromDb
                val diskFiles =
                    FileCollector.collectFiles(cacheDir).map {

                        val relativeId = it.relativeTo(cacheDir).path
                        DebugLog.log(TAG, "found in Disk:$relativeId ")
                        relativeId
                    }
                // Records without a file on disk and files without a record are dropped
                val dbOnlyFileIds = (dbFiles - diskFiles).toSet()
                (dbOnlyFileIds).forEach {
                    DebugLog.log(TAG, "removed from DB: $it")
                    diskCacheDb.deleteByDocumentId(it)
                }
                (diskFiles - dbFiles)
                    .forEach {
                        DebugLog.log(TAG, "removed from disk: $it")
                        val file = fileForPath(it)
                        file.delete()
                    }

                val intersect = dbFiles.intersect(diskFiles)
                val remaining = documents.filter {
                    val normalizedId = normalizePath(it.documentId)
                    intersect.contains(normalizedId)
                }
                // Remaining documents are loaded until the size limit is reached, the rest is deleted
                var savedFileSizes = 0L
                remaining.forEach { cachedDocument ->
                    val documentFile = File(cachedDocument.localAbsolutePath)
                    if (documentFile.exists()) {
                        val fileSize = documentFile.length()
                        // With maxSize 500 the limit is 500000 bytes. Files of 300000 and then
                        // 250000 bytes sum to 550000, which is not below the limit, so the second
                        // file and its row are deleted. The test is strict, so a sum of exactly
                        // 500000 is also rejected.
                        if (savedFileSizes + fileSize < maxSize() * (1000L)) {
                            savedFileSizes += fileSize
                            cachedDocument.sizeBytes = fileSize
                            DebugLog.log(TAG, "Lru added: ${cachedDocument.documentId} ")
                            put(cachedDocument.documentId, cachedDocument)
                        } else {
                            DebugLog.log(TAG, "Lru deleted: ${cachedDocument.documentId} ")
                            documentFile.delete()
                            diskCacheDb.deleteByDocumentId(cachedDocument.documentId)
                        }
                    } else {
                        // The file vanished between the disk scan and this check, so only the row
                        // is dropped.
                        diskCacheDb.deleteByDocumentId(cachedDocument.documentId)
                    }
                }
                DebugLog.log(TAG, "endInit")
            }
        }
    }

    companion object {
        private const val TAG = "LruDiskCache"
    }
}
