/*
 * Declares cache logging callbacks at error, info and warning level, plus a static helper that
 * calls cacheError with its throwable argument left out.
 */
package com.evvitia.filesystems.file.cache;

public interface CacheLogger {
    void cacheError(String tag, String message, Throwable throwable);

    void cacheInfo(String tag, String message);

    void cacheWarning(String tag, String message);

    public static abstract class CacheLoggerDefaults {
        public static void cacheError$default(CacheLogger cacheLogger, String tag, String message, Throwable throwable, int mask, Object handler) {
            // A non-null handler is rejected with UnsupportedOperationException before anything is
            // logged.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cacheError");
            }
            // Bit 4 of mask marks the throwable as not supplied, so mask 4 logs with a null
            // throwable whatever was passed.
            if ((mask & 4) != 0) {
                throwable = null;
            }
            cacheLogger.cacheError(tag, message, throwable);
        }
    }
}
