package com.evvitia.filesystems.util.android.permissions

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.events.PermissionRequest
import com.evvitia.filesystems.util.app.StartIntent

/**
 * Decides which permissions and system settings the app still needs, and builds the requests and
 * settings intents that ask for them. The subclass keeps the user's answer to the battery
 * optimization question: enabled means "don't ask again".
 */
abstract class PermissionsManager(private val app: Application) {

    abstract var isEnabled: Boolean

    private val preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Below Android 11 writing to shared storage takes the storage permission.
     */
    fun needsStorageWriteAccess(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * From Android 11 on shared storage takes the all-files access that the user grants in settings.
     */
    fun needsAllFilesAccess(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isExternalStorageManager()

    /**
     * Environment.isExternalStorageManager() reads the same app op, found by the app's package.
     */
    private fun isExternalStorageManager(): Boolean {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.unsafeCheckOpNoThrow(OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName) == AppOpsManager.MODE_ALLOWED
    }

    fun isAllFilesAccessAllowed(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun isStorageGranted(): Boolean = !needsStorageWriteAccess() && !needsAllFilesAccess()

    /** True while storage access (which external SD card folders need) can still be granted. */
    val canTryManuallySetupForExtSdCard: Boolean
        get() = !isStorageGranted()

    /**
     * True while the system still restricts the app in the background and the user has not asked
     * to stop being reminded.
     */
    fun isBatteryOptimizationEnabled(): Boolean {
        if (isEnabled) return false
        val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(app.packageName)
    }

    fun storageWriteRequest(): PermissionRequest? =
        if (needsStorageWriteAccess()) {
            PermissionRequest(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            null
        }

    /**
     * The notification permission exists from Android 13 on; a user who chose the fallback is not
     * asked again.
     */
    fun isNotificationPending(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS) &&
                !preferences.getBoolean(KEY_NOTIFICATIONS_FALLBACK, false)

    fun notificationRequest(): PermissionRequest? =
        if (isNotificationPending()) PermissionRequest(arrayOf(Manifest.permission.POST_NOTIFICATIONS)) else null

    fun setNotificationsFallback(fallback: Boolean) {
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_FALLBACK, fallback).apply()
    }

    fun isGranted(result: PermissionResult): Boolean =
        result.grantResults.isNotEmpty() && result.grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /**
     * A permission denied while the system no longer shows its rationale can only be granted in
     * the app's settings.
     */
    fun isPermanentlyDenied(result: PermissionResult): Boolean =
        result.permissions.any {
            !result.isGranted(it) && !ActivityCompat.shouldShowRequestPermissionRationale(result.activity, it)
        }

    /**
     * A permanent denial closes the screen while the app still lacks storage access, which it
     * cannot work without.
     */
    fun isPermanentlyDeniedAction(): Boolean = !isStorageGranted()

    fun isStorageResult(result: PermissionResult): Boolean =
        result.permissions.any { it == Manifest.permission.WRITE_EXTERNAL_STORAGE || it == Manifest.permission.READ_EXTERNAL_STORAGE }

    fun isStorageGranted(result: PermissionResult): Boolean = isStorageResult(result) && isGranted(result)

    fun isNotificationFallback(result: IntentResult): Boolean = result.matchesRequestCode(REQUEST_NOTIFICATION_SETTINGS)

    fun isNotificationResolved(result: IntentResult): Boolean = NotificationManagerCompat.from(app).areNotificationsEnabled()

    fun isNotificationGranted(result: IntentResult): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)

    fun isAllFilesResult(result: IntentResult): Boolean = result.matchesRequestCode(REQUEST_ALL_FILES_ACCESS)

    fun isAllFilesGranted(result: IntentResult): Boolean = isAllFilesResult(result) && !needsAllFilesAccess()

    /**
     * The user came back from the settings screen without granting access.
     */
    fun isStorageDenied(result: IntentResult): Boolean =
        result.resultCode == Activity.RESULT_CANCELED && needsAllFilesAccess()

    fun allFilesAccessIntent(): StartIntent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri())
        return startIntentIfResolvable(intent, REQUEST_ALL_FILES_ACCESS)
    }

    fun batteryOptimizationIntent(): StartIntent? =
        startIntentIfResolvable(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri()), null)
            ?: startIntentIfResolvable(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), null)

    fun exactAlarmsIntent(): StartIntent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (alarmManager.canScheduleExactAlarms()) return null
        return startIntentIfResolvable(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri()), null)
    }

    /** The app's settings page; its return carries [requestCode], the notifications' unless storage is asked for there. */
    fun settingsIntent(requestCode: Int = REQUEST_NOTIFICATION_SETTINGS): StartIntent? =
        startIntentIfResolvable(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri()), requestCode)

    private fun packageUri(): Uri = Uri.parse("package:" + app.packageName)

    private fun startIntentIfResolvable(intent: Intent, requestCode: Int?): StartIntent? =
        if (intent.resolveActivity(app.packageManager) != null) {
            StartIntent(intent, requestCode, StartIntent.Type.Unspecified)
        } else {
            null
        }

    companion object {
        const val REQUEST_ALL_FILES_ACCESS = 7301
        const val REQUEST_NOTIFICATION_SETTINGS = 7302
        private const val OP_MANAGE_EXTERNAL_STORAGE = "android:manage_external_storage"
        private const val PREFERENCES = "permissions"
        private const val KEY_NOTIFICATIONS_FALLBACK = "notificationsFallback"

        /**
         * Until the user answers, the app asks to be exempted from battery optimizations.
         */
        @JvmStatic
        fun defaultRequestIgnoreBatteryOptimizations(): Boolean = true
    }
}
