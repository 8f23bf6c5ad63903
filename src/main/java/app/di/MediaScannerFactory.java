package app.di;

import android.app.Application;

import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.log.AppLogger;

public abstract class MediaScannerFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts to MediaScanner; needs an AppLogger.
     */
    public static MediaScanner provideMediaScanner(AppModule2 appModule2, Application application, AppLogger appLogger) {
        return (MediaScanner) w4.d_2.d(appModule2.provideMediaScanner(application, appLogger));
    }
}
