package app.di;

import android.app.Application;

import app.listutil.LogUtils;

public abstract class LogUtilsFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to LogUtils.
     */
    public static LogUtils provideLogUtils(AppModule2 appModule2, Application application) {
        return (LogUtils) w4.d_2.d(appModule2.provideLogUtils(application));
    }
}
