package app.di;

import android.app.Application;

import helpers.PrefsHelper;

public abstract class PrefsHelperFactory implements javax.inject.Provider {
    /**
     * Delegates to the module and casts the result to PrefsHelper.
     */
    public static PrefsHelper providePrefsHelper(AppModule2 appModule2, Application application) {
        return (PrefsHelper) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.providePrefsHelper(application));
    }
}
