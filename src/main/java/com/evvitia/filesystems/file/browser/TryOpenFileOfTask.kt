/*
 * Opens the file a finished task produced, resolving a local uri from the original url and passing
 * the editing flag to the opening presenter.
 */
package com.evvitia.filesystems.file.browser

import android.net.Uri
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.tasks.FileTask
import extras.OpenWithExtra

fun FileBrowserViewModelWithFileActions.tryOpenFileOfTask(task: FileTask, taskResult: OpenWithExtra) {
    // A name is taken only when exactly one copy was renamed; none or several keep the result's
    // own url.
    val newName = task.progressSource.newCopiesNames.singleOrNull()

    // A copy made under a new name is opened instead of the original
    var fsUrl: FsUrl
    if (newName != null) {
        fsUrl = taskResult.localUrl.parentUrl.createChild(newName)
    } else {
        fsUrl = taskResult.localUrl
    }
    val (localFileUri: Uri?) = resolveFileUri(taskResult.originalUrl)
    openingPresenter.openFile(fsUrl, localFileUri, taskResult.editing)
}
