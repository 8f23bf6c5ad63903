/*
 * Builds the list of local storage partitions that the app shows, picking a discovery method by
 * platform level and storage mode. refreshPartitions chooses a mounted-partition scan, a
 * storage-volume listing or a volume-directory listing. It falls back to the scan, and then to an
 * empty list, when one fails, and always appends a root partition. Each listing turns its source
 * entries into Partition objects with a name, path, type, write flag, optional access intent and
 * optional space info from StatFs. The result is published through the volatile partitions
 * property, and hasDescriptionNamedVolume records whether a volume was named by its description.
 */
package com.evvitia.filesystems.partitions

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import app.events.AndroidUtils
import app.listutil.ScanLogger
import app.partition.Partition
import app.partition.PartitionSpaceInfo
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.worker.StorageIsBrokenException
import com.evvitia.lib_util.mounts.MountedPartition
import com.evvitia.lib_util.mounts.PartitionScanner
import com.evvitia.filesystems.util.android.permissions.PermissionsManager

abstract class UnixPartitionsManager(
        private val app: Application,
        private val permissionsManager: PermissionsManager,
        private val logger: AppLogger
) {
    /**
     * Forwards the scanner's progress messages to the debug log and drops null or empty ones.
     */
    private val logCb =
            object : ScanLogger {
                override fun log(message: String?) {
                    if (!message.isNullOrEmpty()) {
                        logger.debug(
                                "UnixPartitionsManager",
                                message
                        )
                    }
                }
            }

    private val storageManager = app.getSystemService(Context.STORAGE_SERVICE) as? StorageManager

    /**
     * Computed on first use and then cached; true only on API level Q exactly when the app runs
     * with legacy storage.
     */
    private val legacyModeOn: Boolean by lazy {
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && AndroidUtils.isLegacyStorage(app)
    }

    /**
     * Set to true while listing storage volumes when a volume without a UUID is found; nothing
     * here sets it back to false.
     */
    @Volatile
    var hasDescriptionNamedVolume: Boolean = false
        private set

    /**
     * Read each time rootPartition is built, so a subclass override decides the root partition's
     * last constructor argument.
     */
    open val isRootRequired: Boolean = false

    /**
     * Replaced as a whole list by refreshPartitions, and the volatile write lets other threads
     * read the new list.
     */
    @Volatile
    var partitions: List<Partition> = listOf()
        private set

    fun isLegacyModeOn() = legacyModeOn

    /**
     * Order matters: legacy mode is checked before the level checks, so a legacy app on Q scans
     * mounts even though Q is also N or later. R and later list volume directories, N up to
     * non-legacy Q list storage volumes, and older levels scan mounts. The root partition is
     * appended to whichever list results, including the empty one.
     */
    fun refreshPartitions() {
        partitions =
                try {
                    when {
                        isLegacyModeOn() -> listMountedPartitions()
                        isScopedStorageOnly -> listVolumesByDirectory()
                        isAndroidNOrLater -> listStorageVolumes()
                        else -> listMountedPartitions()
                    }
                } catch (e: Throwable) {
                    // Fall back to the scanned mounts, then to no partitions at all
                    try {
                        // A StorageIsBrokenException, thrown when a volume has no directory, is
                        // recorded with context before the fallback scan runs.
                        if (e is StorageIsBrokenException) {
                            logger.recordError(
                                    "UnixPartitionsManager",
                                    "Error on getting partitions",
                                    e
                            )
                        } else {
                            logger.logException(e)
                        }
                        listMountedPartitions()
                    } catch (e: Throwable) {
                        logger.logException(e)
                        emptyList()
                    }
                } + rootPartition
    }

    private val isReady: Boolean = true

    /**
     * A getter, so a new root Partition is built on each access, with empty path fields, the ROOT
     * type and a write flag of true.
     */
    private val rootPartition: Partition
        get() =
                Partition(
                        "Root",
                        "",
                        "",
                        PartitionType.ROOT,
                        FsType.LOCAL_UNIX,
                        true,
                        null,
                        null,
                        isRootRequired
                )

    /**
     * A null storage manager makes this throw, which refreshPartitions treats like any other
     * failure and answers with the mount scan.
     */
    private fun listStorageVolumes(): List<Partition> {
        val storageVolumes = storageManager!!.storageVolumes
        return storageVolumes.map { volume ->
            val name =
                    when {
                        volume.isPrimary -> "Device Storage"
                        // Volumes without a UUID are named by their description
                        volume.uuid.isNullOrEmpty() -> {
                            hasDescriptionNamedVolume = true
                            volume.getDescription(app).let {
                                if (it.isNullOrEmpty()) {
                                    throw IllegalStateException("Storage description is empty")
                                }
                                it
                            }
                        }
                        else -> volume.uuid
                    }
            // For non-primary volumes the path is the same string as the name, either the UUID or
            // the description.
            val path =
                    if (volume.isPrimary) {
                        Environment.getExternalStorageDirectory().absolutePath
                    } else {
                        name
                    }
            val partitionType =
                    when {
                        volume.isPrimary -> PartitionType.DEVICE_STORAGE
                        else -> PartitionType.SD_CARD
                    }
            // The primary volume gets no access intent. On Q and later the others get an
            // open-document-tree intent, and below Q a storage access intent for the whole volume.
            val accessIntent =
                    when {
                        volume.isPrimary -> null
                        legacyStorage -> volume.createOpenDocumentTreeIntent()
                        else -> volume.createAccessIntent(null)
                    }
            // Only the primary volume can be writable, and then only when storage write access is
            // not needed; space info is also computed for the primary volume alone.
            val canWrite = volume.isPrimary && !permissionsManager.needsStorageWriteAccess()
            Partition(
                    name,
                    path,
                    "",
                    partitionType,
                    FsType.LOCAL_UNIX,
                    canWrite,
                    accessIntent,
                    if (volume.isPrimary) spaceInfo(path) else null,
                    true
            )
        }
    }

    /**
     * The scanner fills the list in place, and every scanned mount, active or not, gets space info
     * from its folder path.
     */
    private fun listMountedPartitions(): List<Partition> {
        val mountedPartitions = mutableListOf<MountedPartition>()
        PartitionScanner.scanPartitions(mountedPartitions, logCb)
        return mountedPartitions.map { partition ->
            val path = partition.folder.absolutePath
            // The active mount is named Device Storage. Others use their folder's last path
            // segment and, when that is empty, the name reported by the scanner.
            val name =
                    when {
                        partition.active -> "Device Storage"
                        partition.folder.name.isNotEmpty() -> partition.folder.name
                        else -> partition.name
                    }
            val partitionType =
                    when {
                        partition.active -> PartitionType.DEVICE_STORAGE
                        else -> PartitionType.SD_CARD
                    }
            val canWrite =
                    when {
                        partition.active && !permissionsManager.needsStorageWriteAccess() -> true
                        else -> false
                    }
            Partition(
                    name,
                    path,
                    "",
                    partitionType,
                    FsType.LOCAL_UNIX,
                    canWrite,
                    null,
                    spaceInfo(path),
                    true
            )
        }
    }

    /**
     * Any volume without a directory throws StorageIsBrokenException and discards the entire
     * listing, so refreshPartitions falls back to the mount scan.
     */
    private fun listVolumesByDirectory(): List<Partition> {
        val storageVolumes = storageManager!!.storageVolumes
        return storageVolumes.map { volume ->
            val directory = volume.directory ?: throw StorageIsBrokenException()
            val path = directory.absolutePath
            val name =
                    when {
                        volume.isPrimary -> "Device Storage"
                        !volume.uuid.isNullOrEmpty() -> volume.uuid
                        else -> directory.name
                    }
            val partitionType =
                    when {
                        volume.isPrimary -> PartitionType.DEVICE_STORAGE
                        else -> PartitionType.SD_CARD
                    }
            // Here writability depends only on all-files access, so all volumes, removable ones
            // included, share the same flag.
            val canWrite =
                    when {
                        !permissionsManager.needsAllFilesAccess() -> true
                        else -> false
                    }
            Partition(
                    name,
                    path,
                    "",
                    partitionType,
                    FsType.LOCAL_UNIX,
                    canWrite,
                    null,
                    spaceInfo(path),
                    true
            )
        }
    }

    abstract fun isSpaceInfoAvailable(): Boolean

    private fun availableBytes(fs: StatFs, blockSize: Long) =
            fs.availableBlocksLong * blockSize

    private fun blockSize(fs: StatFs) = fs.blockSizeLong

    private fun totalBytes(fs: StatFs, blockSize: Long) = fs.blockCountLong * blockSize

    /**
     * Returns null when the subclass reports no space info or when StatFs fails, and a failure is
     * recorded instead of thrown. For example, a 4096-byte block size with 1000 available and 2000
     * total blocks gives 4,096,000 available and 8,192,000 total bytes.
     */
    private fun spaceInfo(path: String): PartitionSpaceInfo? {
        return try {
            if (isSpaceInfoAvailable()) {
                val fs = StatFs(path)
                val size = blockSize(fs)

                PartitionSpaceInfo(
                        availableBytes(fs, size),
                        totalBytes(fs, size)
                )
            } else {
                null
            }
        } catch (e: Throwable) {
            logger.recordError(
                    "UnixPartitionsManager",
                    "Cannot compute space info",
                    e
            )
            null
        }
    }

    companion object {
        /**
         * True on API level Q and later, not only in legacy mode; listStorageVolumes uses it to
         * choose the kind of access intent.
         */
        private val legacyStorage: Boolean =
                Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
        val isScopedStorageOnly: Boolean =
                Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R

        /**
         * A getter, so the platform level is read on each access, unlike the two stored flags
         * above.
         */
        val isAndroidNOrLater: Boolean
            get() = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
    }
}
