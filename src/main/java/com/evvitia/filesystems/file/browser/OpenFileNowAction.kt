/*
 * Defers opening one file as a no-argument callback, passing its readonly flag and false to the
 * view model.
 */
package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.FsFile

class OpenFileNowAction(private val actions: FileBrowserViewModelWithFileActions, private val file: FsFile, private val readonly: Boolean):
        () -> Unit {
    override fun invoke() {
        actions.openFileAccess(file, readonly, false)
    }

}
