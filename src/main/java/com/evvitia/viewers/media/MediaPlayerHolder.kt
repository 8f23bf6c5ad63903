package com.evvitia.viewers.media

import android.app.Application
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.log.AppLogger
import app.refcache.RefCountedHolder
import app.media.MediaApi
import app.media.VlcHolder
import org.videolan.libvlc.LibVLC

abstract class MediaPlayerHolder(
    private val operationsApi: FileOperations,
    private val mediaApi: MediaApi,
    private val logger: AppLogger,
    private val app: Application,
    private val config: FsMediaPlayer.PlayerConfig,
    private val vlcHolder: VlcHolder,
    private val playerType: FsMediaPlayer.Type,
) : RefCountedHolder<FsMediaPlayer>() {
    override fun createInstance(): FsMediaPlayer {
        val vlc: LibVLC = vlcHolder.vlc
        return FsMediaPlayer(operationsApi, mediaApi, app, logger, config, vlc, playerType)
    }

    override fun disposeInstance(instance: FsMediaPlayer) {
        // The vlc taken in createInstance is released through the player's release callback.
        instance.releaseAsync {
            vlcHolder.release()
        }
    }
}
