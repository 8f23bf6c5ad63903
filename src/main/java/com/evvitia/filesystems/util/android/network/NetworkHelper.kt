package com.evvitia.filesystems.util.android.network

import android.os.Handler
import android.os.Looper
import networkapi.NetworkApi

/**
 * Tells the native library when the device's network changes, so that it renews its connections.
 */
class NetworkHelper(private val networkManager: NetworkManager, private val api: NetworkApi) {
    private var lastState: NetworkState? = null

    /** Starts following the network manager; the state seen at start is not reported. */
    fun start() {
        Handler(Looper.getMainLooper()).post {
            networkManager.stateChanges().observeForever { state ->
                val previous = lastState
                lastState = state
                if (previous != null && previous != state) {
                    api.onNetworkStateChanged()
                }
            }
        }
    }
}
