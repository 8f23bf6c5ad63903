package vlc;

import org.robolectric.annotation.Implements;
import org.videolan.libvlc.MediaList;

/**
 * Stands in for the native side of libVLC's MediaList (see ShadowLibVLC): registering it has Robolectric make its
 * native methods do nothing (no native list, no locking, no items). Items come in the way the library adds them,
 * through the list's own "item added" event (as the native library's stand-in does for a media source), and the
 * list's Java side keeps them.
 */
@Implements(value = MediaList.class, isInAndroidSdk = false)
public class ShadowVlcMediaList extends ShadowVLCObject {
}
