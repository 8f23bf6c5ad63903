/*
 * Models one file operation that holds its own status, error and progress, and signals every
 * change by writing updateEvent, which is backed by resultObservable. start moves a task from
 * Pending to Executing and launches a coroutine that recomputes progress every second, switching
 * between Executing and UserRequired while an overwrite conflict is waiting. markSuccess, cancel
 * and fail each stop that coroutine and set a final status, and each does nothing once the task is
 * already finished; markTrashed has no such check. Stop requests are tracked apart from status, in
 * an atomic flag.
 */
package com.evvitia.filesystems.file.operations.tasks

import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FileOperationProgress
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.conflict.OverwriteConflict
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.lifecycle.withLeadingSeparator
import extras.TaskExtra
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.transfer.TransferProgress

abstract class FileTask(
    val type: Type,
    val files: List<FsFile>,
    val url: FsUrl?,
    val extra: TaskExtra? = null
) {

    companion object {
        /**
         * Shared by all tasks, so taskId starts at 1 and grows by one with each task created in
         * the process.
         */
        private val idCounter = AtomicLong()
        private val quickTypes = listOf(
            Type.CreateFolder,
            Type.Rename,
            Type.Delete,
            Type.Cache
        )
        val transferTypes = listOf(Type.Copy, Type.Move, Type.Download, Type.Upload)
        private val finishedStatuses = listOf(Status.Success, Status.Trash, Status.Error, Status.Cancelled)
    }

    enum class Status {
        Pending, Executing, UserRequired, Success, Cancelled, Error, Trash
    }

    enum class Type {
        CreateFolder, Rename, Delete, Cache, Copy, Move, Download, DownloadCached, DeleteCached, Upload,
        Cut, Paste, ViewInfo, Share, OpenWith, Stream, ToggleBookmark, ShareFolder, SelectFolder,
        DecryptFolder, EncryptFolder, CompressFolder, DecompressFolder,
        SelectFile
    }

    val taskId = idCounter.incrementAndGet()

    val resultObservable: PublicObservable<Unit> = MutableObservable(Unit)

    @Volatile
    var error: Throwable? = null
        private set

    /**
     * Volatile so that reads from other threads see the latest write by the polling coroutine or
     * the mark methods.
     */
    @Volatile
    var status = Status.Pending
        private set

    private var updateEvent by resultObservable.asMutableObservable()

    private val scope = TaskScope()

    val isQuick = quickTypes.contains(type)

    /**
     * False for every quick type, for DeleteCached, for any CacheTask instance, and for
     * EncryptFolder and CompressFolder.
     */
    val isCancellable = !isQuick && type != Type.DeleteCached && this !is CacheTask
            && type != Type.EncryptFolder && type != Type.CompressFolder

    // Parent with the shortest path among the task's files
    val commonParentUrl: FsUrl = files.map { it.parentUrl }.minByOrNull { it.path.length }!!

    /**
     * Cache and DownloadCached tasks hand SkipIfMetadataEqual to FileOperationProgress; every
     * other type passes null.
     */
    private val conflictAction = when (type) {
        Type.Cache, Type.DownloadCached -> OverwriteConflict.Action.SkipIfMetadataEqual
        else -> null
    }

    val operationProgress = FileOperationProgress(conflictAction)

    val progressSource: TransferProgress = operationProgress

    private val retainsStatus = this !is CacheTask && this !is DeleteCachedTask

    /**
     * CacheTask and DeleteCachedTask start with a stop already requested, so for them
     * isStopRequested is true from construction and requestStop never emits an update.
     */
    private val stopRequested = AtomicBoolean(!retainsStatus)

    val isStopRequested: Boolean
        get() = stopRequested.get()

    private fun updateState() {
        operationProgress.computeIndicators()
        // Example: while a conflict is pending, a poll sets UserRequired; the first poll after it
        // clears sets Executing again; any other status is left unchanged.
        if (progressSource.currentConflict != null) {
            status = Status.UserRequired
        } else if (status == Status.UserRequired) {
            status = Status.Executing
        }
        updateEvent = Unit
    }

    private fun checkProgressPeriodically() {
        scope.start {
            // Loops until cancelScope cancels the scope, which each of the four final-status
            // methods does.
            while (coroutineContext.isActive) {
                delay(1000)
                updateState()
            }
        }
    }

    fun markSuccess() {
        if (isFinished) return
        cancelScope()
        status = Status.Success
        updateEvent = Unit
    }

    fun cancel() {
        if (isFinished) return
        cancelScope()
        status = Status.Cancelled
        operationProgress.cancel()
        updateEvent = Unit
    }

    fun cancelScope() {
        scope.cancel()
    }

    val isFinished: Boolean
        get() = status in finishedStatuses

    val isActive: Boolean
        get() = status == Status.Executing || status == Status.UserRequired

    override fun toString(): String = "FileTask($taskId):${status}"

    fun fail(error: Throwable) {
        if (isFinished) return
        cancelScope()
        this.error = error
        status = Status.Error
        updateEvent = Unit
    }

    fun requestStop(): Boolean {
        // Returns true when a stop was already requested, so only the first request triggers an
        // update.
        val wasAlreadyRequested = stopRequested.getAndSet(true)
        if (!wasAlreadyRequested) {
            updateEvent = Unit
        }
        return wasAlreadyRequested
    }

    fun markTrashed() {
        // Unlike the other final transitions, this one does not check isFinished, so it can
        // overwrite Success, Error or Cancelled.
        cancelScope()
        status = Status.Trash
        updateEvent = Unit
    }

    fun start() {
        // files.last() throws on an empty list, and commonParentUrl's !! fails the same way, so
        // every task needs at least one file.
        operationProgress.setCurrentFilePath(files.last().realName.withLeadingSeparator())
        status = Status.Executing
        checkProgressPeriodically()
    }
}
