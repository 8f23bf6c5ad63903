package app.events

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment

/**
 * Platform checks for storage and intents.
 */
object AndroidUtils {
    /**
     * Whether the app runs with legacy (unscoped) storage, which Android 10 still grants on request.
     */
    @JvmStatic
    fun isLegacyStorage(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()

    @JvmStatic
    fun canResolveIntent(intent: Intent, context: Context): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
