/*
 * Static provider bridge that builds a FileSharer through AppModule2 from the application and URI
 * provider, throwing if it is null.
 */
package app.di;

import android.app.Application;

import sharing.FileSharer;
import uris.UriProvider;

public abstract class StorageHelperFactory implements javax.inject.Provider {
    public static FileSharer provideStorageHelper(AppModule2 appModule2, Application application, UriProvider uriProvider) {
        return (FileSharer) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideStorageHelper(application, uriProvider));
    }
}
