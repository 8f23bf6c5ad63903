package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.LibVLC;

/**
 * Stands in for libVLC's native engine (libvlc.so, libvlcjni.so: Android-only native libraries that
 * can't load under Robolectric). Robolectric shadows of the library's own Java classes, registered for
 * every run in robolectric.properties, so the app calls libVLC's real classes unchanged. This one:
 * LibVLC loads no native library and keeps no native instance. See ShadowVlcMediaPlayer for playback.
 */
@Implements(value = LibVLC.class, isInAndroidSdk = false)
public class ShadowLibVLC extends ShadowVLCObject {
    @Implementation
    protected static void loadLibraries() {
    }

    @Implementation
    protected void nativeNew(String[] options, String homePath) {
    }

    @Implementation
    protected void nativeRelease() {
    }

    @Implementation
    protected void nativeSetUserAgent(String name, String http) {
    }

    @Implementation
    protected static String version() {
        return "3.6.0 (stand-in)";
    }

    @Implementation
    protected static int majorVersion() {
        return 3;
    }
}
