package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native side of libVLC's VLCObject (see ShadowLibVLC): no native instance, no
 * native event hook. Events reach listeners through the class's own dispatchEventFromNative,
 * which the other stand-ins call the way the native library does.
 */
@Implements(className = "org.videolan.libvlc.VLCObject", isInAndroidSdk = false)
public class ShadowVLCObject {
    @Implementation
    protected void nativeDetachEvents() {
    }

    @Implementation
    protected long getInstance() {
        return 1L;
    }
}
