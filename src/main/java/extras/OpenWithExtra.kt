package extras

import com.evvitia.filesystems.connections.FsUrl

/** After the copy, the local copy is opened (for editing or viewing); originalUrl is the file it was copied from. */
data class OpenWithExtra(val localUrl: FsUrl, val originalUrl: FsUrl, val editing: Boolean) : TaskExtra
