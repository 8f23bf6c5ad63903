package app.di;

import android.app.Application;

import helpers.PrefsHelper;

public abstract class PrefsHelperFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to PrefsHelper.
     */
    public static PrefsHelper providePrefsHelper(AppModule2 appModule2, Application application) {
        return (PrefsHelper) w4.d_2.d(appModule2.providePrefsHelper(application));
    }
}
