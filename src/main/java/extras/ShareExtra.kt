package extras

import com.evvitia.filesystems.connections.FsUrl

/** After the copy, the local copies are shared with another app. */
data class ShareExtra(val urls: List<FsUrl>) : TaskExtra
