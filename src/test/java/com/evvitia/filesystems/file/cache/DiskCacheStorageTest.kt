package com.evvitia.filesystems.file.cache

import api.RemoteApi
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.lib_util.SibErrorInfo
import com.evvitia.lib_util.model.Status
import com.zenrevan.androidclient.app.NoklDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The disk cache keeps its size limit: a file over the limit is refused, the least recently used file is evicted, a file under it stays. */
@RunWith(RobolectricTestRunner::class)
class DiskCacheStorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val api = RemoteApi()
    private val logger = object : CacheLogger {
        override fun cacheError(tag: String, message: String, throwable: Throwable?) {}
        override fun cacheInfo(tag: String, message: String) {}
        override fun cacheWarning(tag: String, message: String) {}
    }

    private val root = FsUrl("file:///remote", "file:///remote", "", "My Device", "local", "remote", 0, false)

    private fun remoteFile(name: String, sizeBytes: Long, root: FsUrl = this.root) =
        FsFile(name, "", false, false, true, sizeBytes, 1000L, 0L, 0L, true, root, "/docs")

    /** Writes as many bytes as the remote file holds into the cache folder, as a copy would. */
    private val loader = object : DiskCacheStorage.Loader {
        override fun getSizeBytes(): Long? = null
        override fun release() {}
        override suspend fun load(document: CachedDocument, cachePath: String, type: CachedDocument.Type): String {
            val file = File(cachePath, document.documentId.substringAfterLast('/'))
            file.writeBytes(ByteArray(document.sizeBytes.toInt()))
            return file.absolutePath
        }
    }

    /** The storage is one a process: drop the one that another test's app may have made. */
    private fun newStorage(maxSizeMb: Int): DiskCacheStorage {
        DiskCacheStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val dao = NoklDB.factory.getDatabase(app).cachedFilesDao
        return DiskCacheStorage.getOrCreate(app, app.cacheDir, dao, maxSizeMb, logger) { api.normalizePath(it) }
    }

    /** Files are deleted in the background: waits up to a second for this one to go. */
    private fun awaitDeleted(file: File) {
        for (i in 0 until 100) {
            if (!file.exists()) break
            Thread.sleep(10)
        }
    }

    @Test
    fun refusesAFileOverTheLimitAndEvictsTheLeastRecentlyUsed() = runBlocking(Dispatchers.IO) {
        // 1 MB: 1000 KB for all cached files together
        val storage = newStorage(1)
        val a = remoteFile("a.bin", 400_000)
        val b = remoteFile("b.bin", 400_000)
        val c = remoteFile("c.bin", 400_000)

        val tooBig = storage.cache(remoteFile("big.bin", 1_000_000), CachedDocument.Type.Original, loader)
        assertEquals(Status.ERROR, tooBig.status)
        assertEquals(SibErrorInfo.SibErrorType.DISK_FULL, (tooBig.exception as SibErrorInfo).sibErrorType)

        val cachedA = storage.cache(a, CachedDocument.Type.Original, loader).data!!
        val cachedB = storage.cache(b, CachedDocument.Type.Original, loader).data!!
        assertEquals(800, storage.getCurrentSize())
        // a is used again, so b is now the least recently used
        assertNotNull(storage.loadCachedDocument(a, CachedDocument.Type.Original))
        assertEquals(Status.SUCCESS, storage.cache(c, CachedDocument.Type.Original, loader).status)

        assertEquals(800, storage.getCurrentSize())
        awaitDeleted(File(cachedB.localAbsolutePath))
        assertFalse(File(cachedB.localAbsolutePath).exists())
        assertTrue(File(cachedA.localAbsolutePath).exists())
        assertNull(storage.loadCachedDocument(b, CachedDocument.Type.Original))
        assertNotNull(storage.loadCachedDocument(c, CachedDocument.Type.Original))
    }

    @Test
    fun theStartCheckKeepsCachedFilesUnderALimitOfSomeGigabytes() = runBlocking(Dispatchers.IO) {
        val storage = newStorage(3000)
        val device = FsUrl("gstp://account/device", "gstp://account/device", "", "Laptop", "account", "remote", 0, false)
        val cached = storage.cache(remoteFile("a.bin", 400_000, device), CachedDocument.Type.Original, loader).data!!
        // A file that no record names is dropped first, then the recorded files are checked against the limit.
        val stray = File(storage.cacheDirectory, "stray.bin").apply { writeBytes(ByteArray(1)) }

        storage.flushCache()
        awaitDeleted(stray)
        Thread.sleep(200)
        assertFalse(stray.exists())
        assertTrue(File(cached.localAbsolutePath).exists())
    }
}
