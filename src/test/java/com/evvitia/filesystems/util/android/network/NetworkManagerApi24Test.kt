/*
 * Feeds NetworkManagerApi24 fake capabilities through Robolectric's ConnectivityManager shadow and
 * checks the state it reports. Metered cellular with internet must be available and expensive but
 * not Wi-Fi. After the active network switches to unmetered Wi-Fi and the manager refreshes, both
 * currentState and the value of stateChanges must report Wi-Fi.
 */
package com.evvitia.filesystems.util.android.network

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.util.log.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The network state that the Wi-Fi-only rule of the file server and the workers reads. */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerApi24Test {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val connectivityManager = app.getSystemService(ConnectivityManager::class.java)

    /**
     * Replaces the active network's capabilities with a single transport and the given
     * capabilities; any capability not listed, such as NOT_METERED, is absent.
     */
    private fun setNetwork(transport: Int, vararg capabilities: Int) {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, caps)
    }

    @Test
    fun meteredMobileIsOnlineButNotWifiAndUnmeteredWifiIsReported() {
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The manager is built after the cellular capabilities are set, and its state is read
        // without a refresh.
        val manager = NetworkManagerApi24(app, AppLogger(NativeLogBridge(), LogUtils(app, "test", ".log")))
        // With no NET_CAPABILITY_NOT_METERED the network counts as expensive.
        assertEquals(NetworkState(isAvailable = true, isExpensive = true, wifi = false), manager.currentState())
        assertEquals(false, manager.currentState().isWifi())

        setNetwork(
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_METERED
        )
        // refresh, followed by idling the main looper, lets any work the manager posts to that
        // looper finish before the checks.
        manager.refresh()
        ShadowLooper.idleMainLooper()

        assertEquals(true, manager.currentState().isWifi())
        // stateChanges must hold the same state that currentState returns once the update has gone
        // through.
        assertEquals(manager.currentState(), manager.stateChanges().value)
    }
}
