package networkapi;

import com.zenrevan.androidclient.lib.NoklLib;

/** Tells the native library that the network changed, so it renews its connections. */
public final class NetworkApi {
    public void onNetworkStateChanged() {
        NoklLib.OnNetworkStateChanged();
    }
}
