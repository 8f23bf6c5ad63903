package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.util.log.AppLogger

/**
 * Follows the default network through ConnectivityManager's callback (Android 7.0 and later).
 */
class NetworkManagerApi24(app: Application, private val logger: AppLogger) : NetworkManager, NetworkManagerRefreshable {
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val changes = MutableLiveData<NetworkState>()

    @Volatile
    private var state: NetworkState = readState()

    init {
        changes.postValue(state)
        runCatching {
            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = refresh()

                override fun onLost(network: Network) = refresh()

                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = refresh()
            })
        }.onFailure { logger.logError("NetM", "Cannot observe the network", it) }
    }

    private fun readState(): NetworkState {
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            ?: return NetworkState(isAvailable = false, isExpensive = false, wifi = false)
        return NetworkState(
            isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            isExpensive = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
            wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        )
    }

    override fun refresh() {
        val newState = readState()
        if (newState != state) {
            state = newState
            logger.logInfo("NetM", "Network changed: $newState")
            changes.postValue(newState)
        }
    }

    override fun currentState(): NetworkState = state

    override fun stateChanges(): LiveData<NetworkState> = changes
}
