/*
 * Supplies the state that the base class caches. Every callback on the default network calls
 * refresh(), which reads the state again through readState() and posts it only when it differs.
 * The Network and capabilities passed to the callbacks are ignored, and activeNetwork is queried
 * afresh each time.
 */
package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.evvitia.filesystems.util.log.AppLogger

/**
 * Follows the default network through ConnectivityManager's callback (Android 7.0 and later).
 */
class NetworkManagerApi24(app: Application, logger: AppLogger) : NetworkManagerRefreshable(app, logger) {
    init {
        // If registration fails, the failure is logged and the state read at construction stays as
        // it is, with no further updates.
        runCatching {
            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = refresh()

                override fun onLost(network: Network) = refresh()

                // Catches changes on the same network, such as it turning metered, which
                // onAvailable and onLost do not report.
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = refresh()
            })
        }.onFailure { logger.logError("NetM", "Cannot observe the network", it) }
    }

    /**
     * The base constructor calls this method before this class is initialized, so it may use only
     * connectivityManager.
     */
    override fun readState(): NetworkState {
        // No active network, or no capabilities for it, reads as offline.
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            ?: return NetworkState(isAvailable = false, isExpensive = false, wifi = false)
        // Ethernet counts as Wi-Fi here. For example, a metered mobile network with internet gives
        // (true, true, false).
        return NetworkState(
            isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            isExpensive = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
            wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        )
    }
}
