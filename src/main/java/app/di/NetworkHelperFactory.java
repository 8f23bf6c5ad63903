/*
 * Static provider bridge that combines the network manager and network API through
 * AppModule2.provideNetworkHelper, throwing if the module returns null.
 */
package app.di;

import com.evvitia.filesystems.util.android.network.NetworkHelper;
import com.evvitia.filesystems.util.android.network.NetworkManager;
import networkapi.NetworkApi;

public abstract class NetworkHelperFactory implements javax.inject.Provider {
    public static NetworkHelper provideNetworkHelper(AppModule2 appModule2, NetworkManager networkManager, NetworkApi networkApi) {
        return (NetworkHelper) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideNetworkHelper(networkManager, networkApi));
    }
}
