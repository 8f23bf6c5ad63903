/*
 * Queues file operations (copy, move, delete, create folder, rename and receiving shared content)
 * and runs them on background coroutines, capping how many non-quick tasks execute at once.
 * enqueue goes through checkListUpdates, which under a mutex appends the task, starts quick tasks
 * at once, starts one pending task if a slot is free, drops trashed tasks and signals list
 * changes. startTask attaches a status observer, dispatches by task subtype to FileOperations,
 * triggers media scans, then marks success or fails with a translated error. A finishing task
 * re-enters checkListUpdates through its observer, which frees its slot for the next pending task.
 */
package com.evvitia.filesystems.file.operations.tasks

import android.app.Application
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.DocumentPartitionAccessDeniedException
import com.evvitia.filesystems.partitions.LinuxPartitionAccessDeniedException
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.valueDelegate
import com.evvitia.filesystems.util.lifecycle.isPermissionDenied
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.log.i
import com.evvitia.filesystems.util.log.w
import com.evvitia.lib_util.SibErrorInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.evvitia.filesystems.util.android.permissions.isUnixAccessDenied
import sharing.FileSharer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses decide only concurrencyLimit; all queueing and execution logic lives here.
 */
abstract class FileTasksManager(
    private val api: FileOperations,
    private val mediaScanner: MediaScanner,
    private val permissionsManager: PermissionsManager,
    private val logger: AppLogger,
    private val app: Application,
    private val partitionsManager: PartitionsManager,
    private val fileSharer: FileSharer
) {
    /**
     * A copy-on-write list lets readers of taskList iterate while background coroutines add and
     * remove tasks; taskList is this same list, not a snapshot.
     */
    private val tasks = CopyOnWriteArrayList<FileTask>()

    val taskList: List<FileTask> = tasks

    /**
     * Both events carry only Unit, so assigning Unit through the delegated property serves purely
     * as a change notification.
     */
    private val taskListUpdatedEvent: PublicObservable<Unit> = MutableObservable(Unit)
    private var _taskListUpdatedEvent: Unit by taskListUpdatedEvent.valueDelegate()

    val someTaskUpdatedEvent: PublicObservable<Unit> = MutableObservable(Unit)
    private var _someTaskUpdatedEvent: Unit by someTaskUpdatedEvent.valueDelegate()

    private var counter = 1
    /**
     * Serializes checkListUpdates so counting active tasks and starting one cannot interleave
     * between concurrent calls.
     */
    private val mutex = Mutex()

    /**
     * Cancellation and progress polling for every OperationProgress are registered on
     * OperationProgress itself, not per instance.
     */
    init {
        OperationProgress.setNativeCanceller(api::releaseOperation)
        OperationProgress.setProgressFetcher(api::getOperationState)
    }

    /**
     * Works in two passes: each URI is copied into the cache folder, then each cached path is
     * resolved to a file through api.getFile, and the results are enqueued as a MoveTask into the
     * target folder. Cancellation is checked before every item; the bare return inside map exits
     * receiveFiles, deletes the cache folder and enqueues nothing.
     */
    @Throws(Exception::class)
    private fun receiveFiles(task: CacheTask) {
        val cacheFolder = File(task.cacheFolderAbsolutePath)
        if (!cacheFolder.exists() && !cacheFolder.mkdirs()) throw IllegalStateException("Cannot receive files: cache folder is not accessible ${task.cacheFolderAbsolutePath}")
        // A single cacheName for two URIs would send both to the same target file.
        if (task.cacheName != null && task.uris.size > 1) throw IllegalArgumentException("Cannot give single name to multiple files")
        val cachedFiles = task.uris.map { uri ->
            if (task.operationProgress.isCancelled) {
                logger.i(
                    "FTM",
                    "Receiving files: cancelled"
                )
                cacheFolder.deleteRecursively()
                return
            }
            val documentFile = DocumentFile.fromSingleUri(app, uri)!!
            val displayName = task.cacheName ?: documentFile.name
            if (displayName.isNullOrBlank()) throw Exception("Cannot receive files: empty file name of $uri")
            // The normalized name is used both as the cache file name and as the path reported in
            // progress.
            val cacheFileName = api.normalizeFileName(displayName)
            task.operationProgress.currentFilePath = cacheFileName
            val targetFile = File(cacheFolder, cacheFileName)
            logger.i(
                "FTM",
                "Receiving files: caching $cacheFileName"
            )
            val cachePath = fileSharer.cacheFile(uri, documentFile, targetFile)
            return@map cachePath
        }
        val resolvedFiles = cachedFiles.map cachedFile@{ cachedFile ->
            if (task.operationProgress.isCancelled) {
                logger.i(
                    "FTM",
                    "Receiving files: cancelled"
                )
                cacheFolder.deleteRecursively()
                return
            }
            logger.i(
                "FTM",
                "Receiving files: resolving $cachedFile"
            )
            // A cached path that PartitionsManager cannot map fails the whole task.
            val cachedFileUrl = partitionsManager.toFsUrl(cachedFile) ?: throw Exception("Cannot receive files: cannot resolve temp file $cachedFile")
            // Each lookup gets its own progress object, not task.operationProgress.
            val progress = OperationProgress()
            api.getFile(
                cachedFileUrl,
                progress
            )
        }
        logger.i(
            "FTM",
            "Receiving files: caching completed"
        )
        // The move is an ordinary queued task, so it waits for a slot like any other.
        enqueue(MoveTask(task.targetFolder.url, resolvedFiles))
    }

    protected abstract val concurrencyLimit: Int

    internal fun checkListUpdates(newTask: FileTask? = null) {
        launchBackground {
            mutex.withLock {
                val currentSize = tasks.size
                if (newTask != null) {
                    logger.i(
                        "FTM",
                        "Submitted FileTask(${newTask.taskId}): ${newTask.type}\n from ${newTask.commonParentUrl.fullUrl}\n to ${newTask.url?.fullUrl}\n ${newTask.files.map { it.displayName }}"
                    )
                    tasks.add(newTask)
                    // Quick tasks start regardless of concurrencyLimit and are never counted as
                    // active below.
                    if (newTask.isQuick) {
                        startTask(newTask)
                    }
                }
                // Quick tasks run immediately; others wait until an execution slot is free
                val newPendingTask = tasks.firstOrNull { !it.isQuick && it.status == FileTask.Status.Pending }
                val activeTasksCount = tasks.count { !it.isQuick && it.isActive }
                if (newPendingTask != null && activeTasksCount < concurrencyLimit) {
                    startTask(newPendingTask)
                }
                tasks.removeAll { it.status == FileTask.Status.Trash }
                // Compared with the size before the new task was added, so an add and a removal in
                // one call cancel out.
                if (currentSize != tasks.size) {
                    logger.i(
                        "FTM",
                        "Updated file tasks: ${tasks.map { it.taskId }}"
                    )
                    _taskListUpdatedEvent = Unit
                }
            }
        }
    }

    @Throws(Exception::class)
    private fun dispatchOperation(fileTask: FileTask) {
        // Only the path part of each file URL is passed; the filesystem comes from the common
        // parent's root URL.
        val filePaths = fileTask.files.map { it.url.path }.toTypedArray()
        when (fileTask) {
            is CacheTask -> receiveFiles(fileTask)
            is TargetFolderTask -> api.copyFiles(
                fileTask.commonParentUrl.rootFsUrl,
                filePaths,
                fileTask.targetFolderUrl,
                fileTask.type == FileTask.Type.Move,
                fileTask.operationProgress
            )
            is CreateFolderTask -> api.createFolder(
                fileTask.commonParentUrl,
                fileTask.newFolderName,
                fileTask.operationProgress
            )
            is DeleteTask -> api.deleteFiles(
                fileTask.commonParentUrl.rootFsUrl,
                filePaths,
                fileTask.operationProgress
            )
            is RenameTask -> api.duplicateFile(
                fileTask.oldFile.url,
                fileTask.oldFile.parentUrl.createChild(fileTask.newName),
                fileTask.newName,
                fileTask.operationProgress
            )
        }
    }

    private fun addStatusObserver(task: FileTask) {
        var updated = false
        val observer = object : Observer<Unit> {
            override fun onChanged(value: Unit) {
                // While Executing, only the first notification is logged, so repeated progress
                // ticks log once; every other non-Trash status is logged each time.
                if (task.status != FileTask.Status.Trash && (task.status != FileTask.Status.Executing || updated == false)) {
                    updated = true
                    logger.i(
                        "FTM",
                        "Updated $task"
                    )
                }
                // A trashed task is detached and no longer raises someTaskUpdatedEvent.
                if (task.status == FileTask.Status.Trash) {
                    task.resultObservable.removeObserver(this)
                } else {
                    _someTaskUpdatedEvent = Unit
                }
                if (task.isFinished) {
                    checkListUpdates()
                }
            }
        }
        task.resultObservable.addObserver(observer)
    }

    private fun scanMediaForTask(task: FileTask) {
        // Source paths are scanned for local Unix moves, deletes, folder creation and renames
        // outside the adapted root, but not for plain copies or received content.
        if (task.commonParentUrl.fsType == FsType.LOCAL_UNIX && task !is CacheTask && (task.type == FileTask.Type.Move || task !is TargetFolderTask) && !task.commonParentUrl.isInAdaptedRoot) {
            task.files.forEach { file ->
                mediaScanner.scanLinuxPath(file.url.urlAfterPrefix, false)
            }
            if (task is RenameTask) {
                // For a rename, the new path is scanned as well.
                val linuxPath = task.oldFile.parentUrl.createChild(task.newName).urlAfterPrefix
                mediaScanner.scanLinuxPath(linuxPath, true)
            }
        }
        // Destination entries are scanned by real name, plus any copies created under new names.
        if (task.url?.fsType == FsType.LOCAL_UNIX && task.url?.isInAdaptedRoot != true) {
            task.files.forEach { file ->
                val linuxPath = task.url!!.createChild(file.realName).urlAfterPrefix
                mediaScanner.scanLinuxPath(linuxPath, true)
            }
            task.progressSource.newCopiesNames.forEach { copyName ->
                val linuxPath = task.url!!.createChild(copyName).urlAfterPrefix
                mediaScanner.scanLinuxPath(linuxPath, true)
            }
        }
    }

    private fun startTask(task: FileTask) {
        launchBackground {
            // Any throwable, including null assertions in receiveFiles, ends here and fails the
            // task; media scanning runs only after a successful dispatch.
            try {
                task.start()
                addStatusObserver(task)
                dispatchOperation(task)
                scanMediaForTask(task)
                task.markSuccess()
            } catch (t: Throwable) {
                val translated = translateError(t, task)
                task.fail(translated)
            }
        }
    }

    fun translateError(error: Throwable, task: FileTask): Throwable {
        logger.w(
            "FTM",
            "Error on $task",
            error
        )
        var translated = error
        // Only permission-denied errors on tasks touching a local filesystem are replaced.
        // Unix-level denial takes precedence, then a document target, then a document source;
        // otherwise the original error is returned.
        if (error is SibErrorInfo && error.isPermissionDenied) {
            if (task.commonParentUrl.fsType.isLocal || task.url?.fsType?.isLocal == true) {
                translated = if (permissionsManager.isUnixAccessDenied()) {
                    LinuxPartitionAccessDeniedException()
                } else if (task.url?.fsType == FsType.LOCAL_DOCUMENT) {
                    DocumentPartitionAccessDeniedException(task.url!!.path)
                } else if (task.commonParentUrl.fsType == FsType.LOCAL_DOCUMENT) {
                    DocumentPartitionAccessDeniedException(task.commonParentUrl.path)
                } else return translated
            }
        }
        return translated
    }

    /**
     * Adding and scheduling happen asynchronously, so the task may not be in taskList yet when
     * this returns.
     */
    fun enqueue(fileTask: FileTask) = checkListUpdates(fileTask)

    companion object
}
