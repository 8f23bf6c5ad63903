/*
 * Static provider bridge: calls AppModule2.provideLogUtils with the application and throws if the
 * result is null.
 */
package app.di;

import android.app.Application;

import app.listutil.LogUtils;

public abstract class LogUtilsFactory implements javax.inject.Provider {
    public static LogUtils provideLogUtils(AppModule2 appModule2, Application application) {
        return (LogUtils) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideLogUtils(application));
    }
}
