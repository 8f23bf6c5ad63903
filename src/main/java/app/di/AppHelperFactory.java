/*
 * Static provider bridge: calls AppModule2.provideAppHelper with the application and throws if the
 * module returns null.
 */
package app.di;

import android.app.Application;

import helpers.AppHelper;

public abstract class AppHelperFactory implements javax.inject.Provider {
    public static AppHelper provideAppHelper(AppModule2 appModule2, Application application) {
        return (AppHelper) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideAppHelper(application));
    }
}
