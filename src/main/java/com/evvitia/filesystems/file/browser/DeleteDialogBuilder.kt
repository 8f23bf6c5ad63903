/*
 * Fills an AlertDialog builder with a delete confirmation for the given files. Its positive button
 * passes the whole list to the view model's delete action, and its negative button cancels the
 * dialog.
 */
package com.evvitia.filesystems.file.browser

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evvitia.filesystems.file.operations.FsFile
import com.zenrevan.androidclient.R.string as R

class DeleteDialogBuilder(private val files: List<FsFile>, private val actions: FileBrowserViewModelWithFileActions) :
        (AlertDialog.Builder) -> AlertDialog.Builder {

    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {

        // With exactly one file, the message names that file and differs for folders. With zero or
        // several files, singleOrNull gives null and the generic message is used.
        val messageResId = files.singleOrNull()?.let {
            if (it.isFolder) {
                actions.app.getString(R.delete_folder_confirmation_message, it.displayName)
            } else {
                actions.app.getString(R.delete_file_confirmation_message, it.displayName)
            }
        } ?: actions.app.getString(R.delete_files_confirmation_message)
        builder.setMessage(messageResId)
                .setPositiveButton(R.action_delete) { _, _ -> deleteConfirmed(actions, files) }
                .setNegativeButton(R.cancel) { dialog, _ -> cancelDialog(dialog) }
        return builder
    }

    fun deleteConfirmed(actions: FileBrowserViewModelWithFileActions, files: List<FsFile>) {
        actions.deleteFilesAccess(files)
    }

    fun cancelDialog(dialog: DialogInterface) {
        dialog.cancel()
    }
}
