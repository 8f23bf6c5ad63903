package app.di;

import network.NetworkHelper;
import network.NetworkManager;
import networkapi.NetworkApi;

public abstract class NetworkHelperFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to NetworkHelper.
     */
    public static NetworkHelper provideNetworkHelper(AppModule2 appModule2, NetworkManager networkManager, NetworkApi networkApi) {
        return (NetworkHelper) w4.d_2.d(appModule2.provideNetworkHelper(networkManager, networkApi));
    }
}
