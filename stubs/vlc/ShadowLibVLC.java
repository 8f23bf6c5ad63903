package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.LibVLC;

/**
 * Stands in for libVLC's native engine (libvlc.so, libvlcjni.so: Android-only native libraries that can't load under
 * Robolectric). Robolectric shadows of the library's own Java classes, registered for every run in
 * robolectric.properties, so the app calls libVLC's real classes unchanged; Robolectric makes the native methods of
 * the shadowed classes do nothing (or answer 0, false or null) unless a shadow says otherwise. This one: LibVLC loads
 * no native library and answers its major version, 3 (Media picks its decoder options by it). See ShadowVlcMedia for
 * the length of a media and ShadowVlcMediaPlayer for playback.
 */
@Implements(value = LibVLC.class, isInAndroidSdk = false)
public class ShadowLibVLC extends ShadowVLCObject {
    @Implementation
    protected static void loadLibraries() {
    }

    @Implementation
    protected static int majorVersion() {
        return 3;
    }
}
