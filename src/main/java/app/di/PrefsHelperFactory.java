package app.di;

import android.app.Application;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;

public abstract class PrefsHelperFactory implements javax.inject.Provider {
    /**
     * Delegates to the module and casts the result to NoklPreferences.
     */
    public static NoklPreferences providePrefsHelper(AppModule2 appModule2, Application application) {
        return (NoklPreferences) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.providePrefsHelper(application));
    }
}
