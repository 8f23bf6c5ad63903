/*
 * Keeps a list of folder trees granted through the Storage Access Framework and exposes each one
 * as a partition that the rest of the app can use. reload reads the stored tree URIs, migrating
 * the legacy set once when the current list is empty. It turns each usable URI into a RootInfo and
 * maps those roots into the volatile partitions list. addRoot and clearRoots take or release
 * persistable permissions and rewrite the stored list, but roots and partitions change only on the
 * next reload. Path lookups match a path against root names by prefix and hand out a
 * DocumentFileSys over the matching tree.
 */
package com.evvitia.filesystems.partitions.document

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.system.Os
import androidx.documentfile.provider.DocumentFile
import app.partition.Partition
import app.partition.PartitionResolverCallback
import app.partition.PartitionSpaceInfo
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.partitions.DocumentPartitionAccessDeniedException
import com.evvitia.filesystems.partitions.PartitionType
import com.evvitia.filesystems.partitions.UnixPartitionsManager
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses decide where the URI list is kept. The order of that list sets each root's index,
 * which feeds the generated SD card names.
 */
abstract class DocumentPartitionsManager(
    private val app: Application,
    private val unixPartitions: UnixPartitionsManager,
    private val logger: AppLogger,
    private val api: PartitionResolverCallback,
    private val mediaScanner: MediaScanner,
) : DocumentFileSysResolver {
    /**
     * The message includes the existing root's name and both URI strings.
     */
    class DocumentPartitionAlreadySavedException(
        private val name: String,
        private val oldUriString: String,
        private val newUriString: String,
    ) :
        Exception("Document partition with such name (${name}) was already saved. New uri: $newUriString. Old uri: $oldUriString ")

    private val contentResolver = app.contentResolver
    private val storageManager = app.getSystemService(Context.STORAGE_SERVICE) as? StorageManager

    /**
     * Changes the id offset in createRoot after a volume-root tree has been seen. reload resets it
     * so that numbering restarts on each pass.
     */
    private var primaryRootSeen = false

    /**
     * Builds a root from the decoded tree path. Example: "/tree/primary:" gives volume "Storage",
     * rootPath "Storage/", trimmed to "Storage", so it is a volume root named "Storage".
     * "/tree/1234-ABCD:Music" at index 0, before any volume root, gives rootPath "1234-ABCD/Music"
     * and name "SDCard_A5".
     */
    private fun createRoot(uriString: String, index: Int): RootInfo? {
        val uri = Uri.parse(uriString) ?: return null
        val document = DocumentFile.fromTreeUri(app, uri) ?: return null
        val id = index + if (primaryRootSeen) 4 else 5

        val path = uri.path!!.removePrefix("/tree/")

        var volumeName = path.substringBefore(':')
        if (volumeName == "primary") volumeName = "Storage"

        //raw path
        var rootPath = volumeName + "/" + path.substringAfter(':')
        rootPath = rootPath.removeSuffix(File.separator)

        // the tree points at the root of its volume
        val isVolumeRoot = rootPath == volumeName
        if (isVolumeRoot) primaryRootSeen = true

        val name = if (isVolumeRoot) volumeName else "SDCard_A${id}"

        return RootInfo(name, rootPath, uri, document)
    }

    @Volatile
    var partitions: List<Partition> = emptyList()
        private set

    /**
     * A copy-on-write list, so lookups iterate a snapshot while reload clears and refills it.
     */
    private val roots = CopyOnWriteArrayList<RootInfo>()

    init {
        // Hands this manager to the resolver callback during construction.
        api.resolve(this)
    }

    /**
     * Runs fstatvfs on a read-only descriptor for the tree's root document. Example: f_bsize 4096
     * and f_bfree 1000 give 4,096,000 free bytes. Any throwable is logged and yields null.
     */
    private fun querySpaceInfo(uri: Uri): PartitionSpaceInfo? {
        return try {
            if (!unixPartitions.isSpaceInfoAvailable()) return null
            //document uri
            val buUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
            val stats = contentResolver.openFileDescriptor(buUri, "r").use { pfd ->
                Os.fstatvfs(pfd!!.fileDescriptor)
            }
            val blockSize = stats.f_bsize
            return PartitionSpaceInfo(stats.f_bfree * blockSize, stats.f_blocks * blockSize)
        } catch (t: Throwable) {
            logger.logError(TAG, "Cannot get space info for $uri", t)
            null
        }
    }

    private fun toPartition(root: RootInfo): Partition {
        val rootName = root.name
        val spaceRootPath = root.rootPath

        // A unix partition is matched only when its name equals the full rootPath, such as
        // "Storage". Any other root falls back to WRITABLE_FOLDER.
        val unixPartition = unixPartitions.partitions.firstOrNull { it.name == spaceRootPath }
        val partitionType = unixPartition?.partitionType ?: PartitionType.WRITABLE_FOLDER

        // Space info is not queried for writable folders when only scoped storage is available.
        val spaceInfo = if (partitionType == PartitionType.WRITABLE_FOLDER && UnixPartitionsManager.isScopedStorageOnly) {
            null
        } else {
            querySpaceInfo(root.document.uri)
        }

        return Partition(
            rootName,
            rootName,
            spaceRootPath,
            partitionType,
            FsType.LOCAL_DOCUMENT,
            true,
            null,
            spaceInfo,
            true
        )
    }

    /**
     * Each release is wrapped in runCatching, so one failure does not stop the others. The stored
     * list is then emptied.
     */
    fun clearRoots() {
        roots.forEach {
            runCatching {
                contentResolver.releasePersistableUriPermission(
                    it.persistedUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        roots.clear()
        saveUris(emptyList())
    }

    /**
     * Uses the volume whose uuid equals the partition name, or otherwise the primary volume. It
     * takes the root id from the system's initial URI and appends "rootId:path". For example, path
     * "/DCIM" becomes "<rootId>:DCIM". It returns null when there is no volume or no initial URI.
     */
    fun createVolumeIntent(partition: Partition?, path: String): Intent? {
        val volume = storageManager?.storageVolumes?.firstOrNull { it.uuid == partition?.name } ?: storageManager?.primaryStorageVolume
        if (volume != null) {
            volume.createOpenDocumentTreeIntent()?.let { intent ->
                val targetUri = intent.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI) ?: return null
                val rootId = DocumentsContract.getRootId(targetUri)
                val newUri = DocumentsContract.buildDocumentUri(
                    targetUri.authority, ""
                ).buildUpon().appendPath(rootId + ":" + path.removePrefix(File.separator)).build()
                return Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, newUri)
                    addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    )
                }
            }
        }
        return null
    }

    fun createOpenTreeIntent() = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
        addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
    }


    /**
     * Returns null for an unknown or unavailable root. Otherwise each call creates a new
     * DocumentFileSys over the root's tree.
     */
    override fun getDocumentFileSys(rootName: String): DocumentFileSys? {
        val ri = roots.firstOrNull { it.name == rootName }
        return when {
            ri == null || !ri.isAvailable() -> {
                logger.logVerbose(TAG, "DocumentFileSys ($rootName) doesn't exist")
                null
            }

            else -> DocumentFileSys(ri.document, contentResolver, logger, mediaScanner)
        }
    }

    /**
     * This is a plain prefix test, so the first root in list order whose name starts the path
     * wins.
     */
    fun findRootName(path: String) = roots.firstOrNull { path.startsWith(it.name) }?.name

    /**
     * The root name is stripped at its first occurrence, and the remainder, including its leading
     * separator, is resolved inside the tree. The third element of getInfo is taken as the MIME
     * type. Any missing step returns null.
     */
    fun resolveDocumentPath(path: String): Pair<Uri, String>? {
        val rootName = findRootName(path) ?: return null
        val fs = getDocumentFileSys(rootName) ?: return null
        val p = path.substringAfter(rootName)
        val id = fs.getDocumentIdForPath(p) ?: return null
        val uri = fs.getDocumentUriForPath(p) ?: return null
        val mime = fs.getInfo(id).getOrNull(2) ?: return null
        return uri to mime
    }

    fun isLocalDocumentPath(path: String) = path.startsWith(FsType.LOCAL_DOCUMENT.prefix) || findRootName(path) != null

    fun reload() {
        var uris = loadSavedUris()
        // The legacy set is migrated only when no current URIs exist, and it is cleared once
        // copied.
        if (uris.isEmpty()) {
            val legacyRoots = loadLegacyRoots()
            if (legacyRoots.isNotEmpty()) {
                uris = legacyRoots.toList()
                clearLegacyRoots()
                saveUris(uris)
            }
        }

        roots.clear()
        primaryRootSeen = false
        // Unusable URIs are skipped and logged but stay in the stored list.
        for (i in uris.indices) {
            val uriString = uris[i]
            val root = createRoot(uriString, i)
            if (root != null && root.isAvailable()) {
                roots.add(root)
            } else {
                logger.logVerbose(TAG, "Document root doesn't exist: uri=$uriString")
            }
        }
        partitions = roots.map { toPartition(it) }
    }

    @Throws(DocumentPartitionAccessDeniedException::class, DocumentPartitionAlreadySavedException::class)
    fun addRoot(rootUriString: String) {
        // Index 0 is passed because only the name and availability matter here. The check rejects
        // a tree covering the whole primary volume.
        val root = createRoot(rootUriString, 0)
        if (root == null || !root.isAvailable() || root.name == NAME_PRIMARY && root.rootPath == NAME_PRIMARY) {
            throw DocumentPartitionAccessDeniedException(rootUriString)
        }

        // Duplicates are detected by comparing against roots loaded at the last reload.
        val oldRoot = roots.firstOrNull { it.persistedUri == root.persistedUri }
        if (oldRoot != null) throw DocumentPartitionAlreadySavedException(
            name = oldRoot.name,
            oldUriString = oldRoot.persistedUri.toString(),
            newUriString = rootUriString
        )
        contentResolver.takePersistableUriPermission(
            root.persistedUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )

        val uris = loadSavedUris().toMutableList()
        uris.add(rootUriString)
        saveUris(uris)
    }

    /**
     * Holds the display name, the path used to match unix partitions, the persisted tree URI and
     * its DocumentFile.
     */
    private data class RootInfo(val name: String, val rootPath: String, val persistedUri: Uri, val document: DocumentFile) {
        /**
         * A root counts as usable only if it has a name and its document is a directory.
         */
        fun isAvailable() = name.isNotEmpty() && document.isDirectory

        override fun toString() =
            "DocumentRoot(name=$name, rootPath=$rootPath, persistedUri=$persistedUri, document=$document)"
    }

    protected abstract fun loadSavedUris(): List<String>
    protected abstract fun loadLegacyRoots(): Set<String>
    protected abstract fun clearLegacyRoots()
    protected abstract fun saveUris(uris: List<String>)

    companion object {
        private const val TAG = "DocumentPartitionsManager"
        // Matches the name that createRoot gives to the "primary" volume.
        private const val NAME_PRIMARY = "Storage"
    }
}
