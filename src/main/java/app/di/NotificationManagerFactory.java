package app.di;

import android.app.Application;
import android.app.NotificationManager;

public abstract class NotificationManagerFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts to NotificationManager.
     */
    public static NotificationManager provideNotificationManager(AppModule appModule, Application application) {
        return (NotificationManager) w4.d_2.d(appModule.provideNotificationManager(application));
    }
}
