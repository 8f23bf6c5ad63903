/*
 * Holds a snapshot of a running file operation's progress, bytes, speed and remaining time.
 */
package com.evvitia.filesystems.file.operations

data class FileOperationState(
    val processingPath: String,
    val totalBytes: Long,
    val totalBytesDone: Long,
    val speedBytesPerSecond: Long,
    val timeLeftSeconds: Long,
    val progressPercent: Int
)
