package storage;

import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.ProxyFileDescriptorCallback;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.system.ErrnoException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the device's storage service: Robolectric's own StorageManager shadow, with the device's
 * primary volume and Android's proxy file bridge (StorageManager.openProxyFileDescriptor, a FUSE mount of
 * the system that Robolectric lacks). The volumes are the primary storage, Environment's external storage
 * folder (mounted), first, then those a test adds. The proxy descriptor is read-only: opening it reads the
 * file's bytes through the app's callback, in order, into a temporary file that the descriptor reads;
 * closing the descriptor deletes that file and releases the callback.
 */
@Implements(StorageManager.class)
public class ShadowProxyStorageManager extends ShadowStorageManager {

    @Implementation
    protected static StorageVolume[] getVolumeList(int userId, int flags) {
        List<StorageVolume> volumes = new ArrayList<>(Arrays.asList(ShadowStorageManager.getVolumeList(userId, flags)));
        volumes.add(0, new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        return volumes.toArray(new StorageVolume[0]);
    }

    @Override
    @Implementation
    protected List<StorageVolume> getStorageVolumes() {
        return Arrays.asList(getVolumeList(0, 0));
    }

    @Implementation
    protected ParcelFileDescriptor openProxyFileDescriptor(int mode, ProxyFileDescriptorCallback callback, Handler handler)
            throws IOException {
        File file = File.createTempFile("proxy", null);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            long size = callback.onGetSize();
            for (long offset = 0; offset < size; ) {
                int read = callback.onRead(offset, (int) Math.min(buffer.length, size - offset), buffer);
                if (read <= 0) break;
                out.write(buffer, 0, read);
                offset += read;
            }
        } catch (ErrnoException e) {
            file.delete();
            callback.onRelease();
            throw new IOException(e);
        }
        return ParcelFileDescriptor.open(file, mode, handler, error -> {
            file.delete();
            callback.onRelease();
        });
    }
}
