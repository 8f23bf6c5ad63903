package com.evvitia.filesystems.file.operations.tasks

/** A copy or move of files into a target folder. */
typealias CopyMoveFileTask = TargetFolderTask

/** A task that copies a file into the cache and moves nothing. */
typealias CopyFileTask = DownloadCachedTask
