package app.crash

import android.content.Context

/**
 * Whether the app is marked as running, kept in the app's preferences so that it outlives the
 * process: the crash handler clears the mark when the app dies of an uncaught exception.
 */
object AppState {
    private const val PREFERENCES = "app_state"
    private const val KEY_RUNNING = "running"

    fun isRunning(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_RUNNING, false)

    fun setRunning(context: Context, running: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_RUNNING, running).commit()
    }
}
