package app.di;

import android.app.Application;

import helpers.AppHelper;

public abstract class AppHelperFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to AppHelper.
     */
    public static AppHelper provideAppHelper(AppModule2 appModule2, Application application) {
        return (AppHelper) w4.d_2.d(appModule2.provideAppHelper(application));
    }
}
