package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.FsFile

/**
 * One row of a file listing: the file, whether it is selected, the text of its sort key (info) and
 * the local path its icon is loaded from (null when the icon comes from the file's type alone).
 */
class BrowserEntry(
    var selected: Boolean,
    val info: String?,
    val icon: String?,
    val file: FsFile,
    val isSelectionActive: Boolean,
    /** An entry of a picking mode (choosing a file, uploading): it has no file menu. */
    val isPrivate: Boolean
) {
    /** The second line: the sort key's text, until a folder's description replaces it. */
    var subtitle: String? = info

    /** The second line as the rows bind it: the subtitle, else the sort key's text that the first bind computes. */
    var displayName: String? by ::subtitle

    val isDirectory: Boolean
        get() = file.isFolderOrFolderLink

    /** The second line of the row. */
    val comment: CharSequence?
        get() = subtitle

    /** Shows its selection mark (in the grid) while files are being selected. */
    val selectable: Boolean
        get() = isSelectionActive
}
