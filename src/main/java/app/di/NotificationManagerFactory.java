/*
 * Static provider bridge: calls AppModule.provideNotificationManager with the application and
 * throws if it returns null.
 */
package app.di;

import android.app.Application;
import android.app.NotificationManager;

public abstract class NotificationManagerFactory implements javax.inject.Provider {
    public static NotificationManager provideNotificationManager(AppModule appModule, Application application) {
        return (NotificationManager) dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideNotificationManager(application));
    }
}
