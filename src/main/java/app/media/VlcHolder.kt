package app.media

import android.app.Application
import org.videolan.libvlc.LibVLC

/**
 * One libVLC instance shared by the media players. Each read of [vlc] takes a reference (a player
 * holder reads it once when it makes its player) and each [release] gives one back; the instance is
 * released with the last reference and made anew on the next read.
 */
class VlcHolder(private val app: Application) {
    private var instance: LibVLC? = null
    private var references = 0

    val vlc: LibVLC
        @Synchronized get() {
            references++
            return instance ?: LibVLC(app).also { instance = it }
        }

    @Synchronized
    fun release() {
        if (references > 0 && --references == 0) {
            instance?.release()
            instance = null
        }
    }
}
