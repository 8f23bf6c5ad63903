package vlc;

import org.robolectric.annotation.Implements;

/**
 * Stands in for the native side of libVLC's VLCObject (see ShadowLibVLC): registering it has Robolectric make its
 * native methods (native instance, event hook) do nothing. Events reach listeners through the class's own
 * dispatchEventFromNative, which ShadowVlcMediaPlayer calls the way the native library does.
 */
@Implements(className = "org.videolan.libvlc.VLCObject", isInAndroidSdk = false)
public class ShadowVLCObject {
}
