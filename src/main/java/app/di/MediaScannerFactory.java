/*
 * Static provider bridge that builds the MediaScanner through AppModule2 from the application and
 * logger, throwing if the module returns null.
 */
package app.di;

import android.app.Application;

import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.log.AppLogger;

public abstract class MediaScannerFactory implements javax.inject.Provider {
    public static MediaScanner provideMediaScanner(AppModule2 appModule2, Application application, AppLogger appLogger) {
        return (MediaScanner) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideMediaScanner(application, appLogger));
    }
}
