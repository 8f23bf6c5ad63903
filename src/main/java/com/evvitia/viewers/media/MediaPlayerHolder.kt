/*
 * Shares one FsMediaPlayer among its users by reference count through RefCountedHolder.
 * createInstance builds the player from vlcHolder's LibVLC, and disposeInstance releases it
 * asynchronously before releasing vlcHolder. player and attach take a reference and detach gives
 * it back. playerFlow and currentPlayer read the current player without taking a reference.
 */
package com.evvitia.viewers.media

import android.app.Application
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.log.AppLogger
import app.refcache.RefCountedHolder
import app.media.MediaApi
import app.media.VlcHolder
import org.videolan.libvlc.LibVLC
import kotlinx.coroutines.flow.StateFlow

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

    /** The current player, null while none is held. */
    val playerFlow: StateFlow<FsMediaPlayer?>
        get() = getScope()

    /**
     * Does not acquire, so this is null while nobody holds a reference.
     */
    fun currentPlayer(): FsMediaPlayer? = instance

    /** Takes a reference to the player, making it on the first one; [release] gives it back. */
    fun player(): FsMediaPlayer = acquire()

    fun attach() {
        acquire()
    }

    fun detach() = release()

    override fun disposeInstance(instance: FsMediaPlayer) {
        // vlcHolder.release is passed as the callback of the async release, so LibVLC is released
        // only after the player that uses it.
        instance.releaseAsync {
            vlcHolder.release()
        }
    }
}
