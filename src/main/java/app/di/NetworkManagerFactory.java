/*
 * Static provider bridge for the network manager; the module picks the API 24 or legacy
 * implementation by SDK level, and a null result throws.
 */
package app.di;

import android.app.Application;

import com.evvitia.filesystems.util.android.network.NetworkManager;

import com.evvitia.filesystems.util.log.AppLogger;

public abstract class NetworkManagerFactory implements javax.inject.Provider {
    public static NetworkManager provideNetworkManager(AppModule2 appModule2, Application application, AppLogger appLogger) {
        return (NetworkManager) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideNetworkManager(application, appLogger));
    }
}
