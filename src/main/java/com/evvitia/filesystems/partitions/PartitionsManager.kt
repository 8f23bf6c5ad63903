/*
 * Keeps one observable list of storage partitions, built by merging unix partitions with
 * document-tree partitions from the optional documentManager. Each rebuild runs under a mutex, so
 * refreshes started at registration, on storage-state changes and after saving or clearing
 * document roots run one at a time. Path lookups and URL building read the last published list, so
 * they find nothing until a refresh has published. Document-related calls are gated on
 * isSupported(), which here returns true.
 */
package com.evvitia.filesystems.partitions

import android.content.Intent
import androidx.lifecycle.Observer
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.partition.Partition
import android.net.Uri
import com.evvitia.filesystems.util.android.StorageStateReceiver
import android.os.Handler
import android.os.Looper

abstract class PartitionsManager(
    private val unixPartitionsManager: UnixPartitionsManager,
    private val documentManager: DocumentPartitionsManager?,
    private val storageStateReceiver: StorageStateReceiver,
    private val logger: AppLogger
) {
    private val mutex = Mutex()

    val partitionsObservable: PublicObservable<List<Partition>> = MutableObservable(listOf())
    var partitions by partitionsObservable.asMutableObservable()
        private set
    val documentIntent: Intent?
        get() {
            return if (isSupported()) {
                documentManager?.createOpenTreeIntent()
            } else {
                null
            }
        }

    /**
     * Any storage-state change starts a background refresh. The emitted value itself is ignored.
     */
    private val storageListener: Observer<Boolean> = Observer {
        refreshPartitionsAsync()
    }

    /**
     * The listener is attached only once the posted task runs, so a storage change before then
     * starts no refresh.
     */
    suspend fun registerAndRefresh() {
        // Posted, not awaited: activities wait for the start on the main thread.
        Handler(Looper.getMainLooper()).post { storageStateReceiver.changes().observeForever(storageListener) }
        refreshPartitions()
    }

    suspend fun refreshPartitions() {
        mutex.withLock {
            logger.verbose("Refresh partitions")
            unixPartitionsManager.refreshPartitions()
            val unixPartitions = unixPartitionsManager.partitions
            // A failing reload, or a null documentManager hitting !!, is logged by the catch and
            // yields no document partitions, so the unix partitions are still published.
            val documentPartitions = if (isSupported() && supportedFlag) {
                try {
                    documentManager!!.reload()
                    documentManager.partitions
                } catch (ex: Throwable) {
                    logger.logException(ex)
                    listOf()
                }
            } else {
                listOf()
            }
            val result = ArrayList<Partition>()
            // A non-writable unix partition is replaced by the document partition of the same volume
            for (unixPartition in unixPartitions) {
                // Example: a read-only unix partition named "SD" is swapped for a document
                // partition whose displayPath is "SD". A writable unix partition is kept even when
                // such a match exists.
                val update = documentPartitions.firstOrNull { it.displayPath == unixPartition.name }
                if (unixPartition.isWritable || update == null) {
                    result.add(unixPartition)
                } else {
                    result.add(update)
                }
            }
            // Appends the remaining document partitions by absolutePath, so one already swapped in
            // above is not added twice.
            for (documentPartition in documentPartitions) {
                if (result.none { it.absolutePath == documentPartition.absolutePath }) {
                    result.add(documentPartition)
                }
            }
            if (unixPartitionsManager.hasDescriptionNamedVolume) {
                result.removeUnusedSdCard()
            }
            logger.verbose("Unix partitions: $unixPartitions")
            logger.verbose("Document partitions: $documentPartitions")
            // Publishes only when the merged list differs by equality, so an unchanged refresh
            // leaves the observable alone.
            if (result != partitions) {
                logger.info("New partitions: $result")
                publishPartitions(result)
            }
        }
    }

    fun refreshPartitionsAsync() {
        launchBackground {
            refreshPartitions()
        }
    }

    /**
     * The first partition in list order whose absolutePath is a prefix of path wins, so list order
     * decides between nested roots.
     */
    fun findPartitionByPath(path: String): Partition? {
        return partitions.find { path.startsWith(it.absolutePath) }
    }

    fun toFsUrl(absolutePath: String): FsUrl? {
        val partition = findPartitionByPath(absolutePath)
        if (partition != null) {
            return buildFsUrl(absolutePath, partition)
        } else {
            return null
        }
    }

    fun findRootPartition(): Partition? {
        return partitions.firstOrNull { !it.isWritable }
    }

    /**
     * partition is null when no partition's url equals the folder's root URL; the null is still
     * passed to createVolumeIntent.
     */
    fun createOpenIntent(folderUrl: FsUrl): Intent? {
        return if (isSupported()) {
            val partition = partitions.firstOrNull { it.url == folderUrl.rootFsUrl.fullUrl }
            documentManager?.createVolumeIntent(partition, folderUrl.path)
        } else {
            null
        }
    }

    fun findDocumentPartition(path: String): Pair<Uri, String>? {
        return if (isSupported()) {
            documentManager?.resolveDocumentPath(path)
        } else {
            null
        }
    }

    fun isDocumentPartitionPath(path: String): Boolean {
        return isSupported() && documentManager?.isLocalDocumentPath(path) == true
    }

    @Throws(
        DocumentPartitionAccessDeniedException::class,
        DocumentPartitionsManager.DocumentPartitionAlreadySavedException::class
    )
    /**
     * If addRoot throws, the refresh is skipped and the exception reaches the caller. With a null
     * documentManager, only the refresh runs.
     */
    suspend fun saveWritableFolder(path: String) {
        if (isSupported()) {
            logger.info("saveWritableFolder:$path")
            documentManager?.addRoot(path)
            refreshPartitions()
        }
    }

    suspend fun clearDocumentPartitions() {
        if (isSupported()) {
            logger.info("clearDocumentPartitions")
            documentManager?.clearRoots()
            refreshPartitions()
        }
    }

    /**
     * Example: take a partition whose fullUrl is the LOCAL_UNIX prefix plus "/sdcard". The path
     * "/sdcard/Docs" keeps that partition URL with path "/Docs". If the new URL does not contain
     * the partition URL, the path becomes empty.
     */
    private fun buildFsUrl(path: String, partition: Partition): FsUrl {
        val newFullUrl = FsType.LOCAL_UNIX.prefix + path
        val partitionFsUrl = FsUrl.fromPartition(partition)
        return if (newFullUrl == partitionFsUrl.fullUrl) {
            partitionFsUrl
        } else {
            partitionFsUrl.copy(
                fullUrl = newFullUrl,
                path = newFullUrl.substringAfter(partitionFsUrl.fullUrl, "")
            )
        }
    }

    private fun MutableList<Partition>.removeUnusedSdCard() {
        // Applies only when some partition is a WRITABLE_FOLDER. It then removes the first
        // non-writable SD_CARD entry, so at most one entry goes per call.
        if (any { it.partitionType == PartitionType.WRITABLE_FOLDER }) {
            val sdCardIndex = indexOfFirst {
                when {
                    it.isWritable -> false
                    else -> it.partitionType == PartitionType.SD_CARD
                }
            }
            if (sdCardIndex != -1) {
                removeAt(sdCardIndex)
            }
        }
    }

    private fun publishPartitions(result: List<Partition>) {
        partitions = result
    }

    companion object {
        fun isSupported(): Boolean {
            return true
        }

        /**
         * Evaluated once, when the companion object is initialized.
         */
        val supportedFlag = isSupported()
    }
}
