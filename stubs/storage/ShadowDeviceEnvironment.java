package storage;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Stands in for the device's storage folders: Robolectric's own Environment shadow, with the public folders
 * (Download, Music, ...) inside the primary storage, as a device has them, instead of in a folder of their own.
 * Each is made when first asked for, so each run has them in its own primary storage.
 */
@Implements(Environment.class)
public class ShadowDeviceEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File folder = new File(getExternalStorageDirectory(), type);
        folder.mkdirs();
        return folder;
    }
}
