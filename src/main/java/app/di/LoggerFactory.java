package app.di;

import app.listutil.LogUtils;
import app.nativelog.NativeLogBridge;

import com.evvitia.filesystems.util.log.AppLogger;

public abstract class LoggerFactory implements x4.a_2 {
    /**
     * Delegates to provideAppLogger; the method names differ.
     */
    public static AppLogger provideLogger(AppModule2 appModule2, NativeLogBridge nativeLogBridge, LogUtils logUtils) {
        return (AppLogger) w4.d_2.d(appModule2.provideAppLogger(nativeLogBridge, logUtils));
    }
}
