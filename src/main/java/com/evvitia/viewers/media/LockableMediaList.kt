/*
 * A media list whose reported lock follows its `locked` flag. While the flag is false, `isLocked`
 * returns true; once it is true, the base class decides.
 */
package com.evvitia.viewers.media

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaList

class LockableMediaList(vlc: LibVLC) : MediaList(vlc) {
    var locked = false

    override fun isLocked(): Boolean {
        return !locked || super.isLocked()
    }
}
