/*
 * Builds a list of readable mounted storage folders from three sources: primary external storage,
 * fstab-style files, and /proc/mounts. scanPartitions fills one caller-owned mutable list, and
 * every step reads and changes that list in a fixed order. Each candidate passes through
 * addPartition, which adds only existing, readable folders that the list does not already contain.
 * registerPartition then sets location, removable and encrypted, and places the entry at the front
 * or the end. Generated names are "SDCard" plus the list size plus one at the moment of adding, so
 * names depend on how many entries came before.
 */
package com.evvitia.lib_util.mounts

import android.os.Environment
import app.crash.AndroidBuildInfo
import app.crash.DebugLog
import app.listutil.ScanLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.FilenameFilter
import java.io.IOException
import java.util.Locale
import java.util.StringTokenizer

object PartitionScanner {
    private val TAG = PartitionScanner::class.java.name

    /**
     * Device names from the first /proc/mounts column whose lines are skipped, matched exactly
     * through contains.
     */
    private val IGNORED_DEVICES = arrayOf(
        "rootfs", "tmpfs", "devpts", "proc", "sysfs",
        "none",
        "adb", "selinuxfs", "debugfs", "pstore"
    )

    /**
     * A mount point is skipped if any of its path segments equals one of these exactly. For
     * example, /mnt/asec/x is skipped but /mnt/asecx is not.
     */
    private val IGNORED_PATHS = arrayOf(
        "obb", "asec", "system",
        "preload",
        "idd",
        "oem"
    )

    /**
     * Filesystem types from the third /proc/mounts column whose lines are skipped, matched
     * exactly.
     */
    private val IGNORED_FS_TYPES = arrayOf(
        "tmpfs", "rootfs", "romfs", "devpts", "sysfs", "proc",
        "cgroup",
        "debugfs",
        "sys", "tracefs"
    )

    /**
     * Accepts directory entries whose name begins with "fstab.", so listing the root directory
     * picks up files such as fstab.x.
     */
    private val FSTAB_FILTER = FilenameFilter { file, name -> isFstabFile(file, name) }

    /**
     * Logs each attempt with an r/w/x suffix taken from the file's permissions, for example "...
     * rw". It adds the entry only if the file exists, is readable, and the list does not already
     * contain an equal MountedPartition. The filesystem type falls back to "UNKNOWN" when it is
     * null or empty.
     */
    private fun addPartition(
        list: MutableList<MountedPartition>,
        file: File,
        name: String,
        fileSystem: String?,
        logger: ScanLogger
    ) {
        val exists = file.exists()
        val canRead = file.canRead()
        val canWrite = file.canWrite()
        val canExecute = file.canExecute()
        logger.log(
            String.format(
                "Try To Add Partition: %s %s ",
                name,
                file.absolutePath
            ) + (if (canRead) "r" else "") + (if (canWrite) "w" else "") + if (canExecute) "x" else ""
        )
        if (exists && canRead) {
            val type = if (fileSystem != null && fileSystem.isNotEmpty()) fileSystem else "UNKNOWN"
            val mountedPartition = MountedPartition(name, file, type)
            if (!list.contains(mountedPartition)) {
                mountedPartition.setWritable(file.canWrite())
                registerPartition(list, mountedPartition, false)
                logger.log(String.format("Partition: %s: %s added", name, file.absolutePath))
            }
        }
    }

    /**
     * Reads /system/etc/vold.fstab and splits it into lines. A line counts when it has at least
     * four whitespace-separated fields and its first field holds no '#'; its third field is then
     * taken as a mount path. Returns true even when the file is missing or unreadable, and false
     * only when an exception escapes the per-line handling.
     */
    private fun readFstabApi16(list: MutableList<MountedPartition>, logger: ScanLogger): Boolean {
        try {
            val file = File("/system/etc/vold.fstab")
            if (file.exists()) {
                DebugLog.d(
                    TAG,
                    "path exists"
                )
            }
            if (file.exists() && file.canRead()) {
                logger.log("Start to analyze FStab API 16")
                DebugLog.d(
                    TAG,
                    "path exists && can read"
                )
                val fileInputStream = FileInputStream(file)
                // The buffer size comes from available(), the byte count the stream reports it can
                // read without blocking.
                val bytes = ByteArray(fileInputStream.available())
                while (fileInputStream.read(bytes) != -1) {
                    val lines = String(bytes).split("\n").toTypedArray()
                    for (line in lines) {
                        DebugLog.d(
                            TAG,
                            "line: $line"
                        )
                        // For example, "dev_mount sdcard /mnt/sdcard auto /devices/x" splits into
                        // five fields and has no '#' in "dev_mount", so /mnt/sdcard becomes the
                        // candidate path.
                        if (line.split(Regex("\\s+")).toTypedArray().size >= 4 && !line.split(Regex("\\s+"))
                                .toTypedArray()[0].contains("#")
                        ) {
                            // Failures while handling a single line are caught here, so one bad
                            // line does not stop the lines after it.
                            try {
                                val path = line.split(Regex("\\s+")).toTypedArray()[2]
                                val file2 = File(path)
                                if (file2.exists() && file2.isDirectory) {
                                    addPartition(
                                        list,
                                        file2,
                                        "SDCard" + (list.size + 1),
                                        null,
                                        logger
                                    )
                                }
                            } catch (ex: Exception) {
                                DebugLog.e(
                                    TAG,
                                    "Read pathes from fstab error:" + ex.message
                                )
                            }
                        }
                    }
                }
                fileInputStream.close()
            }
            return true
        } catch (ex: Exception) {
            DebugLog.d(TAG, "getFstab Error: " + ex.message)
            return false
        }
    }

    /**
     * Runs the vold.fstab pass first and ignores its result. It then applies the same line parsing
     * to every "fstab." file directly under the root directory. Returns false if listing or
     * reading throws outside the per-line catch.
     */
    private fun readVoldFstabs(list: MutableList<MountedPartition>, logger: ScanLogger): Boolean {
        readFstabApi16(list, logger)
        val proposedVoldPaths = File("/").listFiles(FSTAB_FILTER)
        try {
            for (file in proposedVoldPaths) {
                DebugLog.d(
                    TAG,
                    "getFstab path: *" + file.name.toString() + "*"
                )
                if (file.exists()) {
                    DebugLog.d(
                        TAG,
                        "path exists"
                    )
                }
                if (file.exists() && file.canRead()) {
                    logger.log("Start to analyze vold API > 16")
                    DebugLog.d(
                        TAG,
                        "path exists && can read"
                    )
                    val fileInputStream = FileInputStream(file)
                    val bytes = ByteArray(fileInputStream.available())
                    while (fileInputStream.read(bytes) != -1) {
                        val lines = String(bytes).split("\n").toTypedArray()
                        for (line in lines) {
                            DebugLog.d(
                                TAG,
                                "line: $line"
                            )
                            if (line.split(Regex("\\s+")).toTypedArray().size >= 4 && !line.split(Regex("\\s+"))
                                    .toTypedArray()[0].contains("#")
                            ) {
                                try {
                                    val path = line.split(Regex("\\s+")).toTypedArray()[2]
                                    val file2 = File(path)
                                    if (file2.exists() && file2.isDirectory) {
                                        addPartition(
                                            list,
                                            file2,
                                            "SDCard" + (list.size + 1),
                                            null,
                                            logger
                                        )
                                    }
                                } catch (ex: Exception) {
                                    DebugLog.e(
                                        TAG,
                                        "Read paths from fstab error:" + ex.message
                                    )
                                }
                            }
                        }
                    }
                    fileInputStream.close()
                }
            }
            return true
        } catch (ex2: Exception) {
            DebugLog.d(TAG, "getFstab Error: " + ex2.message)
            return false
        }
    }

    /**
     * Reads /proc/mounts line by line, taking the first three space-separated tokens as device,
     * mount point and filesystem type. Lines are skipped when they match an ignore list, name a
     * device under /dev/block/, or are APEX module mounts. Every other line is offered to
     * addPartition with its filesystem type. An exception ends the loop, but the reader is still
     * closed and addExternalStoragePartition still runs afterwards.
     */
    private fun readProcMounts(list: MutableList<MountedPartition>, logger: ScanLogger) {
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(FileReader("/proc/mounts"))
            logger.log("Start to analyze /proc/mounts")
            while (true) {
                val line = bufferedReader.readLine() ?: break
                logger.log("Found line: $line")
                // For example, "/dev/fuse /storage/emulated fuse rw" passes every filter and is
                // offered as SDCard(n+1) with type fuse. A line with fewer than three tokens makes
                // nextToken throw, and the catch below then stops reading the rest of the file.
                val stringTokenizer = StringTokenizer(line, " ")
                val mountedDevice = stringTokenizer.nextToken()
                if (contains(IGNORED_DEVICES, mountedDevice)) {
                    continue
                }
                // ex: /dev/block/loop0
                if (mountedDevice.startsWith("/dev/block/")) {
                    continue
                }
                val path = stringTokenizer.nextToken()
                if (hasPathSegment(
                        path,
                        IGNORED_PATHS
                    )
                ) {
                    continue
                }
                // mounted apex module:
                // com.android.*
                if (path.startsWith("/apex/com.android")) {
                    continue
                }
                val fileSystem = stringTokenizer.nextToken()
                if (contains(
                        IGNORED_FS_TYPES,
                        fileSystem
                    )
                ) {
                    continue
                }
                DebugLog.d(
                    TAG,
                    "File test : $mountedDevice with path $path"
                )
                addPartition(
                    list,
                    File(path),
                    "SDCard" + (list.size + 1),
                    fileSystem,
                    logger
                )
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, e.message)
        } finally {
            logger.log("Finish /proc/mounts analyzing")
            try {
                bufferedReader?.close()
            } catch (ignored: IOException) {
            }
        }
        addExternalStoragePartition(list)
        DebugLog.d(TAG, " <<----- ")
    }


    /**
     * A plain linear equality search, used for both the device list and the filesystem type list.
     */
    private fun contains(array: Array<out Any>, _what: Any): Boolean {
        for (item in array) {
            if (item == _what) {
                return true
            }
        }
        return false
    }

    private fun isFstabFile(file: File?, name: String): Boolean {
        return name.startsWith("fstab.")
    }

    /**
     * StringTokenizer yields no empty tokens, so the leading slash of an absolute path adds no
     * empty segment to compare.
     */
    private fun hasPathSegment(path: String, ignored: Array<String>): Boolean {
        val st = StringTokenizer(path, File.separator)
        while (st.hasMoreElements()) {
            val t = st.nextToken()
            for (comp in ignored) {
                if (t == comp) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The order of checks matters. The primary external storage folder on an encrypted device is
     * INTERNAL. Otherwise any path containing "usb" in any letter case, for example
     * /storage/USBdisk, is USB. Everything else is EXTERNAL.
     */
    private fun resolveLocation(partition: MountedPartition): MountedPartition.Location {
        return if (partition.folder == Environment.getExternalStorageDirectory() && AndroidBuildInfo.isStorageEncrypted()) {
            MountedPartition.Location.INTERNAL
        } else if (partition.folder.absolutePath
                .isNotEmpty() &&
            partition.folder.absolutePath.lowercase(Locale.getDefault()).contains("usb")
        ) {
            MountedPartition.Location.USB
        } else {
            MountedPartition.Location.EXTERNAL
        }
    }

    /**
     * For primary storage, removable comes from Environment. For any other folder, every location
     * except INTERNAL counts as removable, and encrypted is true only for INTERNAL.
     */
    private fun registerPartition(
        list: MutableList<MountedPartition>,
        partition: MountedPartition,
        asFirst: Boolean
    ) {
        val location = resolveLocation(partition)
        partition.location = location
        if (partition.folder == Environment.getExternalStorageDirectory()) {
            partition.removable = Environment.isExternalStorageRemovable()
        } else {
            partition.removable = location != MountedPartition.Location.INTERNAL
        }
        partition.encrypted = location == MountedPartition.Location.INTERNAL
        // Removing an equal entry first stops duplicates and lets an entry already in the list be
        // moved to index 0.
        list.remove(partition)
        if (asFirst) {
            list.add(0, partition)
        } else {
            list.add(partition)
        }
    }

    /**
     * If primary storage is already listed, it is marked active and moved to index 0. Otherwise a
     * new SDCard1 entry is built for it and inserted at index 0, but only when the storage state
     * is mounted, mounted read-only, or shared.
     */
    private fun addExternalStoragePartition(list: MutableList<MountedPartition>) {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        DebugLog.d(
            TAG,
            "UpTyF: found external: $externalStorageDirectory"
        )
        for (mp in list) {
            if (mp.folder == externalStorageDirectory) {
                mp.active = true
                // Returning right after registerPartition changes the list means the loop's
                // iterator is never advanced over the changed list.
                registerPartition(list, mp, true)
                return
            }
        }
        DebugLog.d(
            TAG,
            "Primary not found "
        )
        val mountedPartition = MountedPartition(
            "SDCard1",
            externalStorageDirectory, "UNKNOWN"
        )
        mountedPartition.active = true
        val isEncr = AndroidBuildInfo.isStorageEncrypted()
        mountedPartition.encrypted = isEncr
        mountedPartition.location =
            if (isEncr) MountedPartition.Location.INTERNAL else MountedPartition.Location.EXTERNAL
        mountedPartition.removable = Environment.isExternalStorageRemovable()
        val externalStorageState = Environment.getExternalStorageState()
        // readOnly is true for every state except "mounted", including mounted read-only and
        // shared.
        mountedPartition.readOnly =
            "mounted" != externalStorageState
        if (Environment.MEDIA_MOUNTED == externalStorageState || Environment.MEDIA_MOUNTED_READ_ONLY == externalStorageState
            || Environment.MEDIA_SHARED == externalStorageState
        ) {
            registerPartition(list, mountedPartition, true)
        }
    }

    /**
     * Fills resultPartitions in place: primary storage first, then the fstab sources, then
     * /proc/mounts. Because addPartition skips entries the list already contains, a folder found
     * by several sources is listed once. Primary storage ends up at index 0 when it was found, or,
     * if it was missing, when its state was mounted, mounted read-only, or shared.
     */
    fun scanPartitions(
        resultPartitions: MutableList<MountedPartition>,
        logger: ScanLogger
    ) {
        val externalStorage = Environment.getExternalStorageDirectory()
        addPartition(
            resultPartitions,
            externalStorage,
            "SDCard1",
            null,
            logger
        )
        readVoldFstabs(resultPartitions, logger)
        readProcMounts(resultPartitions, logger)
    }
}
