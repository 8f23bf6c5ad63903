/*
 * Callback that navigates to the folder a task worked in, passing the full urls of the task's
 * files built as children of that folder.
 */
package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask

class OpenFolderAction(private val task: FileTask, private val actions: FileBrowserViewModelWithFileActions) : () -> Unit {
    override fun invoke() {
        // A task without a url does nothing.
        val url = task.url ?: return
        val parent = FsFile.fromPath(url.path, url.rootFsUrl)
        val openings = task.files.map {
            val newUrl =
                url.createChild(it.realName)
            newUrl.fullUrl
        }
        actions.navigateToFileRootAccess(parent, openings)
    }
}
