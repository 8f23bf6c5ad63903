package app.media

import com.evvitia.filesystems.connections.FsUrl
import com.zenrevan.androidclient.lib.NoklLib
import org.videolan.libvlc.MediaList

/**
 * The native library's media sources: a remote file is streamed into a libVLC media list, which the
 * library fills; the handle names the source until it is closed.
 */
class MediaApi {
    fun open(mediaList: MediaList, url: FsUrl, sizeBytes: Long): Long =
        NoklLib.InitMediaSource(mediaList, url, sizeBytes)

    fun close(handle: Long) = NoklLib.AskCloseMediaSource(handle)
}
