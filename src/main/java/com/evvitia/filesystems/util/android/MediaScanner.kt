/*
 * Feeds file paths to Android's MediaScannerConnection and maps storage document ids to absolute
 * file paths. The public scan methods all funnel into scanPathsWithAndroidScanner. That method
 * either scans at once or, while throttlingAction forbids it, parks paths in pendingPaths and
 * schedules a later flush on taskScope. A folder is scanned by creating a hidden timestamped test
 * file in it, scanning that file, then deleting it once the scan reports back and scanning its
 * path again. Paths containing _gsdata_ are skipped.
 */
package com.evvitia.filesystems.util.android

import android.app.Application
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.ThrottlingAction
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import kotlinx.coroutines.delay
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

class MediaScanner(private val app: Application, private val logger: AppLogger) {

    private val storageManager = app.getSystemService(Context.STORAGE_SERVICE) as StorageManager
    private val throttlingAction = ThrottlingAction(10)
    private val taskScope = TaskScope()

    /**
     * Paths held back while throttled; the next unthrottled call drains them together with its own
     * paths.
     */
    private val pendingPaths = ConcurrentLinkedQueue<String>()

    private val fileDeleter: (String) -> Unit = { filePath ->
        runCatching {
            File(filePath).delete()
        }
        Unit
    }

    /**
     * Creates an empty file in the folder and hands it to scanFileWithDeleter with fileDeleter, so
     * the file is removed after its scan; any failure is swallowed by runCatching.
     */
    private val fileCreator: (String, String) -> Unit = { folderPath, fileName ->
        runCatching {
            val file = File(folderPath, fileName)
            file.createNewFile()
            scanFileWithDeleter(file.absolutePath, fileDeleter)
        }
        Unit
    }

    private val folderCreator: (String, String) -> Unit = { folderPath, folderName ->
        runCatching {
            File(folderPath, folderName).mkdir()
        }
        Unit
    }

    /**
     * Carries the current time in milliseconds and the .gs_mtp_test_ marker that
     * scanFileWithDeleter checks for.
     */
    private fun newTestFileName() = ".gs_mtp_test_${Date().time}._gstmp"

    /**
     * Filled by resolveDocumentPath only with a non-empty list, so an empty load is retried on the
     * next call.
     */
    @Volatile
    private var volumeCache: Array<out Any>? = null

    /**
     * Before N the hidden getVolumeList is called by reflection, which throws if the method is
     * absent.
     */
    private fun loadStorageVolumes() : Array<out Any> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storageManager.storageVolumes.toTypedArray()
        } else {
            val volumeListMethod = storageManager.javaClass.getMethod("getVolumeList")
            volumeListMethod.invoke(storageManager) as Array<out Any>
        }
    }

    /**
     * Collects every non-directory under path, including the root itself if it is a file, and
     * sends them in one batch; an empty result sends nothing.
     */
    private fun scanExistingLinuxFolderRecursively(path: String) {
        val pathsToScan = File(path).walkTopDown()
            .filter { !it.isDirectory }
            .mapNotNull { it.absolutePath }
            .toList()
            .toTypedArray()
        if (pathsToScan.isEmpty()) return
        scanPathsWithAndroidScanner(pathsToScan)
    }

    private fun scanPathsWithAndroidScanner(paths: Array<String>) {
        if (throttlingAction.isForbidden()) {
            // Throttled: queue the paths and flush them after a delay
            pendingPaths.addAll(paths)

            // Each throttled call schedules its own flush 11 seconds later; the empty array means
            // the flush scans only what is queued, or queues another flush if still throttled.
            taskScope.start {
                delay(11000)
                scanPathsWithAndroidScanner(arrayOf())
            }
        } else {
            val result = pendingPaths.toTypedArray() + paths
            pendingPaths.clear()

            if (result.isNotEmpty()) {
                launchBackground {
                    logger.logVerbose("MediaScanner", "Scan ${result.size} paths")
                }

                MediaScannerConnection.scanFile(app, result, null) { s, uri ->
                    onScanCompleted(s, uri)
                }
            }
        }
    }

    private fun onScanCompleted(s: String?, uri: Uri?) {
        
    }

    fun resolveDocumentPath(documentId: String): String? {
        val divider = ":"
        val tag_primary = "primary"
        val vol: String
        val path: String

        // Document ids have the form <volume>:<relative path>
        val parsedRes = Regex(divider).split(documentId, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // A missing or empty path after the divider leaves one element, and the path resolves to
        // the volume root.
        vol = parsedRes[0]
        path = parsedRes.getOrElse(1) { "" }

        // Before Q the primary volume maps straight to the external storage directory, so
        // "primary:DCIM" becomes that directory plus /DCIM without loading any volumes.
        if (vol == tag_primary && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            return File(Environment.getExternalStorageDirectory(), path).absolutePath
        }

        val volumes = volumeCache ?: loadStorageVolumes()
        if (volumes.isEmpty()) {
            return null
        }

        volumeCache = volumes

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The primary volume matches the literal "primary" and the others match their uuid,
            // ignoring case; a non-primary volume with a null uuid never matches.
            return volumes.find {
                it as StorageVolume
                if (!it.isPrimary) {
                    it.uuid
                } else {
                    "primary"
                }.equals(vol, true)
            }?.let {
                // From R the volume's directory is used; when it is null or empty, or on older
                // releases, getPath is called by reflection, and an empty path yields null.
                val directoryPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    (it as StorageVolume).directory?.absolutePath
                } else {
                    null
                }
                if (directoryPath.isNullOrEmpty()) {
                    it.javaClass.getMethod("getPath").invoke(it) as String?
                } else {
                    directoryPath
                }
            }?.takeIf { it.isNotEmpty() }
                ?.let { File(it, path).absolutePath }

        } else {
            return volumes.find {
                // A null uuid read by reflection stands for the primary volume.
                val volUuid = it.javaClass.getMethod("getUuid").invoke(it) as String? ?: tag_primary
                volUuid.equals(vol, true)
            }?.let {
                it.javaClass.getMethod("getPath").invoke(it) as String?
            }?.takeIf { it.isNotEmpty() }
                ?.let { File(it, path).absolutePath }
        }
    }

    fun scanPath(path: String) {
        if (path.contains("_gsdata_")) return

        scanPathsWithAndroidScanner(arrayOf(path))
    }

    fun scanFileWithDeleter(filePath: String, fileDeleter: (String) -> Unit) {
        if (filePath.contains("_gsdata_")) return

        // Test files are scanned directly, outside the throttle; when that scan completes, the
        // file is deleted and its path goes through the throttled scan again.
        if (filePath.contains(".gs_mtp_test_")) {
            MediaScannerConnection.scanFile(app, arrayOf(filePath), null) { _, _ ->
                fileDeleter(filePath)
                scanPathsWithAndroidScanner(arrayOf(filePath))
            }
        } else {
            scanPathsWithAndroidScanner(arrayOf(filePath))
        }
    }

    fun scanFolder(
        folderPath: String,
        fileCreator: (String) -> Unit,
        folderCreator: (String) -> Unit,
        scanChilds: Boolean
    ) {
        // Trailing separators are trimmed so "x/_gsdata_/" still counts as the _gsdata_ folder
        // itself; there only .nomedia is created, and anything deeper is skipped.
        val target = folderPath.trimEnd(File.separatorChar)
        if (target.endsWith("_gsdata_")) {
            folderCreator(".nomedia")
            return
        }
        if (target.contains("_gsdata_")) return

        fileCreator(newTestFileName())

        // Child files are walked from the untrimmed folderPath, after the test file has been
        // created.
        if (scanChilds) {
            scanExistingLinuxFolderRecursively(folderPath)
        }
    }

    fun scanLinuxPath(path: String, scanRecursively: Boolean) {
        val file = File(path)
        if (file.exists()) {
            if (file.isDirectory) {
                scanFolder(path, { fileName -> fileCreator(path, fileName) }, {folderName -> folderCreator(path, folderName) }, scanRecursively)
            } else {
                scanFileWithDeleter(path, fileDeleter)
            }
        } else {
            // A path that does not exist is still passed on to the scanner, as a single path.
            scanPath(path)
        }
    }

    companion object
}
