package app.api;

import com.zenrevan.androidclient.lib.NoklLib;

/** Starts the native library's service part on the app's profile folders. */
public final class NoklApi {
    public void initialize(String clientProfilePath, String serverProfilePath, String deviceId, int deviceIdHash) {
        NoklLib.InitNativeNokl(clientProfilePath, serverProfilePath, deviceId, deviceIdHash);
    }
}
