/*
 * Reads the network again through the deprecated activeNetworkInfo whenever the system sends its
 * connectivity broadcast, and the base class posts only actual changes. The receiver is registered
 * on the application and is never removed.
 */
package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.evvitia.filesystems.util.log.AppLogger

/**
 * Follows the active network through the connectivity broadcast (before Android 7.0).
 */
@Suppress("DEPRECATION")
class NetworkManagerLegacy(app: Application, logger: AppLogger) : NetworkManagerRefreshable(app, logger) {
    init {
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            // The broadcast's extras are ignored, and refresh() reads the state anew.
            override fun onReceive(context: Context, intent: Intent) = refresh()
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * The base constructor calls this method first, so it relies on connectivityManager alone.
     */
    override fun readState(): NetworkState {
        // This is null when there is no network, which makes isAvailable and wifi false.
        // isExpensive is read separately.
        val info = connectivityManager.activeNetworkInfo
        return NetworkState(
            isAvailable = info?.isConnected == true,
            isExpensive = connectivityManager.isActiveNetworkMetered,
            wifi = info?.type == ConnectivityManager.TYPE_WIFI || info?.type == ConnectivityManager.TYPE_ETHERNET
        )
    }
}
