package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.tasks.FileTask

/**
 * The file-action bar: the actions offered on the selection (empty shows the navigation bar
 * instead), whether a running task's title accepts a click, and whether the one selected file is
 * bookmarked (the bookmark item's checked state).
 */
data class BottomActionBarState(
    val actions: List<FileTask.Type>,
    val clickable: Boolean,
    val isBookmarked: Boolean
)
