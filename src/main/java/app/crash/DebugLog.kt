package app.crash

import android.util.Log

/**
 * Debug output to logcat, for the parts of the app that run before or beside the app logger.
 * Plain, debug and error lines can each be switched off with configure.
 */
object DebugLog {
    @Volatile
    private var logEnabled = true

    @Volatile
    private var debugEnabled = true

    @Volatile
    private var errorEnabled = true

    fun configure(logEnabled: Boolean, debugEnabled: Boolean, errorEnabled: Boolean) {
        this.logEnabled = logEnabled
        this.debugEnabled = debugEnabled
        this.errorEnabled = errorEnabled
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        if (logEnabled) Log.i(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (debugEnabled) Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String?) {
        if (errorEnabled) Log.e(tag, message.orEmpty())
    }
}
