package com.evvitia.filesystems.util.android

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

/**
 * Exact alarms that come back to the app as broadcasts of the intent's action; observers of an
 * action are called on the main thread when its alarm goes off.
 */
class AlarmManager(private val app: Application) {
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager

    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

    /**
     * Sets the alarm delayMillis from now, replacing an earlier alarm of the same action.
     */
    fun scheduleAt(intent: Intent, delayMillis: Long) {
        alarmManager.setExactAndAllowWhileIdle(
            android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + delayMillis,
            pendingIntent(intent)
        )
    }

    fun cancel(intent: Intent) {
        alarmManager.cancel(pendingIntent(intent))
    }

    fun observe(action: String, observer: Observer<Unit>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                observer.onChanged(Unit)
            }
        }
        ContextCompat.registerReceiver(app, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun pendingIntent(intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            app, 0, Intent(intent).setPackage(app.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
