/*
 * Fetches one file through the holder's FileCacher, which may use a cached copy or fetch the
 * remote file, and reports the outcome as messages. performAction starts the download and tells
 * the holder a task began. For non-local files it also schedules a delayed start notice. A sticky
 * observer on the task's result then handles each change: it detaches once the task finishes or
 * the host scope stops being active. On Success it shows a message whose action opens the
 * containing folder, and on Error it goes through onActionError. isRemote reflects the file system
 * type of the last parsed URI.
 */
package com.evvitia.filesystems.file.operations.actions

import android.net.Uri
import androidx.lifecycle.Observer
import app.events.DialogMessage
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class FileDownloadingPresenter(private val holder: FileDownloadingHolder) :
    SingleFileActionPresenter(holder) {
    override val failureMessage: UiText
        get() = ResourceUiText(R.string.downloading_failed)
    override val startMessage: UiText
        get() = ResourceUiText(R.string.downloading_started)

    var isRemote: Boolean = false
        private set

    fun performCurrentFileAction() {
        actionOnCurrentFile()
    }

    /**
     * Builds the success text through the holder and falls back to a fixed label when the task has
     * no files. The message's secondary action opens the task's target folder. If task.url is
     * null, tapping it does nothing.
     */
    protected fun onActionTaskSuccess(task: FileTask) {
        val fileName = task.files.firstOrNull()?.realName ?: "Multiple files"
        val message = holder.createMessage(task, fileName)

        val secondaryText = ResourceUiText(R.string.open_folder_snackbar_action)
        holder.showMessage(DialogMessage(
            message,
            secondaryText,
            {
                task.url?.let {
                    // The folder is rebuilt as an FsFile from the URL's path and root. Each
                    // downloaded file's name is resolved as a child of that URL, so the folder
                    // view receives full URLs rather than bare names.
                    val parentFile = FsFile.fromPath(it.path, it.rootFsUrl)
                    val files = task.files.map { file -> it.createChild(file.realName).fullUrl }
                    holder.openFolder(parentFile, files)
                }
            },
            null, null,
        ))
    }

    override suspend fun performAction(file: FsFile, operationProgress: OperationProgress) {
        val cacher = holder.cacher

        // The download is started first, so onTaskStarted only runs once the cacher has returned a
        // task. If the cacher throws, the error goes to onActionError and onTaskStarted is never
        // called.
        val task = cacher.startDownloadCachedOrRemote(file, operationProgress)
        holder.onTaskStarted()

        // Shared by the delayed check and the observer. Once the observer sets it, a pending start
        // message is suppressed.
        var success = false
        // first() throws on a task with no files, and that error goes to onActionError.
        if (!task.files.first().fsType.isLocal) {
            // Show the start message only if the download has not succeeded within a second
            launchTask {
                delay(1000L)
                if (!success) {
                    showStartMessage()
                }
            }
        }

        task.resultObservable.addStickyObserver(object : Observer<Unit> {
            override fun onChanged(value: Unit) {
                // The observer detaches on a finished task or an inactive host scope. The status
                // checks below still run in this same call, so the final status is still handled
                // after detaching.
                if (task.isFinished || !holder.operationsHost.scope.isActive) {
                    task.resultObservable.removeObserver(this)
                }
                if (task.isFinished) {
                    // Stop is requested on every finished notification, whatever the final status.
                    task.requestStop()
                }

                // Any status other than Success or Error produces no message.
                if (task.status == FileTask.Status.Success) {
                    success = true
                    onActionTaskSuccess(task)
                } else if (task.status == FileTask.Status.Error) {
                    onActionError(task.error)
                }
            }

        })
    }

    override fun setFileUri(fileUri: Uri) {
        super.setFileUri(fileUri)
        // isRemote follows the file system type of the most recently set URI.
        fileUrl?.fsType?.let {
            // If the URI does not parse, fileUrl is null and isRemote keeps its previous value.
            isRemote = !it.isLocal
        }
    }

    interface FileDownloadingHolder : SingleFileActionHolder {
        val cacher: FileCacher

        fun createMessage(task: FileTask, fileName: String): UiText
        fun openFolder(parentFile: FsFile, files: List<String>)
    }
}
