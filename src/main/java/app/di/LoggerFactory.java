/*
 * Static provider bridge that builds the AppLogger through AppModule2 from the native log bridge
 * and LogUtils, throwing if the module returns null.
 */
package app.di;

import app.listutil.LogUtils;
import app.nativelog.NativeLogBridge;

import com.evvitia.filesystems.util.log.AppLogger;

public abstract class LoggerFactory implements javax.inject.Provider {
    public static AppLogger provideLogger(AppModule2 appModule2, NativeLogBridge nativeLogBridge, LogUtils logUtils) {
        return (AppLogger) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideAppLogger(nativeLogBridge, logUtils));
    }
}
