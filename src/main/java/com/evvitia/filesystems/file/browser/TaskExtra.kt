package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.connections.FsUrl

/**
 * What follows a file task that copies files to this device: opening the copy or sharing the copies.
 */
sealed class TaskExtra

/** Open the local copy at [localUrl] of the file at [originalUrl], for editing or for viewing. */
class OpenWithExtra(
    val localUrl: FsUrl,
    val originalUrl: FsUrl,
    val editing: Boolean
) : TaskExtra()

/** Share the local copies at [urls], in the order of the task's files. */
class ShareExtra(val urls: List<FsUrl>) : TaskExtra()
