package com.evvitia.filesystems.util.android.network

/**
 * The state of the device's default network: whether one is available, whether it is metered and
 * whether it is Wi-Fi.
 */
data class NetworkState(val isAvailable: Boolean, val isExpensive: Boolean, private val wifi: Boolean) {
    fun isOnline(): Boolean = isAvailable

    fun isConnected(): Boolean = isAvailable

    fun isWifi(): Boolean = isAvailable && wifi
}
