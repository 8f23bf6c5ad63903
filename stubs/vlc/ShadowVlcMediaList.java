package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.MediaDiscoverer;
import org.videolan.libvlc.MediaList;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

/**
 * Stands in for the native side of libVLC's MediaList (see ShadowLibVLC): items come in the way the
 * library adds them, through the list's own "item added" event (as the native library stand-in does for
 * a media source), and the list's Java side keeps them; locking is a no-op.
 */
@Implements(value = MediaList.class, isInAndroidSdk = false)
public class ShadowVlcMediaList extends ShadowVLCObject {
    @Implementation
    protected void nativeNewFromLibVlc(ILibVLC libVLC) {
    }

    @Implementation
    protected void nativeNewFromMediaDiscoverer(MediaDiscoverer discoverer) {
    }

    @Implementation
    protected void nativeNewFromMedia(IMedia media) {
    }

    @Implementation
    protected void nativeRelease() {
    }

    @Implementation
    protected int nativeGetCount() {
        return 0;
    }

    @Implementation
    protected void nativeLock() {
    }

    @Implementation
    protected void nativeUnlock() {
    }
}
