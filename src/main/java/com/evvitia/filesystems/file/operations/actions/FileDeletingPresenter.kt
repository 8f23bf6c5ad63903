/*
 * Deletes one file in two stages. performAction, reached through the base class's
 * actionOnCurrentFile, only asks the holder to show a confirmation dialog. The dialog's positive
 * button then calls deleteFile, which notifies the holder and queues a DeleteTask on the holder's
 * task manager. The removal itself therefore runs in that task manager, outside this presenter's
 * task scope. isReady tells callers whether the last URI given to setFileUri gave a usable target.
 */
package com.evvitia.filesystems.file.operations.actions

import android.net.Uri
import app.events.DialogAction
import app.events.UiAction
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.DeleteTask
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText

class FileDeletingPresenter(private val holder: FileDeletingHolder) :
    SingleFileActionPresenter(holder) {
    override val failureMessage: UiText
        get() = ResourceUiText(R.string.deleting_failed)
    override val startMessage: UiText
        get() = ResourceUiText(R.string.deleting_started)

    /**
     * Starts as true before any URI is set. After each setFileUri call it is false whenever the
     * URI did not parse to an FsUrl, which is the case that makes actionOnCurrentFile fail with
     * "Nothing to act".
     */
    var isReady = true
        private set

    fun deleteCurrentFile() {
        actionOnCurrentFile()
    }

    private fun deleteFile(file: FsFile) {
        // The holder is told about the deletion before the task is queued, so the UI can react
        // before the task manager picks the task up.
        holder.onDeleting(file)
        // DeleteTask takes a list, so the single file is wrapped in a one-element list.
        val deleteTask = DeleteTask(listOf(file), FileTask.Type.Delete)
        holder.taskManager.enqueue(deleteTask)
    }

    /**
     * Only shows the confirmation dialog, so the task ends before anything is deleted. Errors
     * reported through onActionError therefore cover only this step.
     */
    override suspend fun performAction(file: FsFile, operationProgress: OperationProgress) {
        // Deletion starts only after the user confirms it in the dialog
        holder.startIntent(DialogAction { dialog ->
            val string = holder.app.getString(R.string.delete_file_confirmation_message, file.realName)
            // The message embeds the file's real name. The negative button does nothing, so
            // cancelling queues no task and leaves the file untouched.
            dialog.setMessage(string)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    deleteFile(file)
                }.setNegativeButton(R.string.action_cancel) { _, _ -> }
        })
    }

    override fun setFileUri(fileUri: Uri) {
        super.setFileUri(fileUri)
        isReady = fileUrl != null
    }

    interface FileDeletingHolder : SingleFileActionHolder {
        val taskManager: FileTasksManager
        fun startIntent(action: UiAction)
        fun onDeleting(file: FsFile)
    }
}
