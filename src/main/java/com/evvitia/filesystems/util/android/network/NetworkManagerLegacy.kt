package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.util.log.AppLogger

/**
 * Follows the active network through the connectivity broadcast (before Android 7.0).
 */
@Suppress("DEPRECATION")
class NetworkManagerLegacy(app: Application, private val logger: AppLogger) : NetworkManager, NetworkManagerRefreshable {
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Volatile
    private var state: NetworkState = readState()
    private val changes = MutableLiveData(state)

    init {
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = refresh()
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED)
    }

    private fun readState(): NetworkState {
        val info = connectivityManager.activeNetworkInfo
        return NetworkState(
            isAvailable = info?.isConnected == true,
            isExpensive = connectivityManager.isActiveNetworkMetered,
            wifi = info?.type == ConnectivityManager.TYPE_WIFI || info?.type == ConnectivityManager.TYPE_ETHERNET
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
