package app.di;

import android.app.Application;

import sharing.FileSharer;
import uris.UriProvider;

public abstract class StorageHelperFactory implements x4.a_2 {
    /**
     * Delegates to provideStorageHelper, which returns a FileSharer.
     */
    public static FileSharer provideStorageHelper(AppModule2 appModule2, Application application, UriProvider uriProvider) {
        return (FileSharer) w4.d_2.d(appModule2.provideStorageHelper(application, uriProvider));
    }
}
