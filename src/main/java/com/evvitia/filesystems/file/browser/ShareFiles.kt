/*
 * Shares the given files, or the current selection when none are given, clearing the selection
 * first.
 */
package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.FsFile

suspend fun FileBrowserViewModelWithFileActions.shareFiles(files: List<FsFile>) {
    val filesToShare = if (files.isNotEmpty()) {
        files
    } else getSelectedFiles()
    clearSelection()
    if (filesToShare.isEmpty()) {
        showMessageAccess("Empty file list on share")
        return
    }
    // Local files are shared by their urls, others are cached first
    if (filesToShare.first().fsType.isLocal()) {
        shareLocalFilesAccess(filesToShare.map { it.url })
    } else {
        cacheFilesToShareSuspend(filesToShare)
    }
}
