/*
 * Turns the file server on and off from the main screen's switch. First the device is set up as
 * the server needs: all-files access allowed, an active Wi-Fi network with internet, and an
 * account signed up. The first press asks for the battery exemption and fails. Once the exemption
 * is set, a second press starts the server, and a file written to the first partition is fetched
 * over HTTP on loopback. The test then checks the server service's notification. A last press
 * stops everything: the status, the port and the foreground state.
 */
package com.zenrevan.androidclient.file.server

import android.app.AppOpsManager
import android.app.Notification
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import android.os.Process
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import app.resources3.StringIds
import app.resources3.ViewIds
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.main.MainFragment
import com.zenrevan.androidclient.startedApp
import java.io.File
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The file server, switched on and off on the main screen: meanwhile it serves the device's files and its service shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class FileServerSwitchTest {

    @Test
    fun theSwitchOnTheMainScreenServesTheDeviceFilesUntilSwitchedOff() {
        val app = startedApp()
        // The device as the server wants it: all-files access granted, Wi-Fi up.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val network = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to the active network, where the app reads them.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, wifi)
        val storage = app.initializer.userAccountStorage
        storage.signUp(SignUpRequest("ann@example.com", "secret1", "secret1", "Ann", storage.computerIdOrDefault))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
        idleUntil { host.childFragmentManager.fragments.any { it is MainFragment } }
        // single() assumes the main fragment is the host's only child.
        val screen = host.childFragmentManager.fragments.single().requireView()
        val state = screen.findViewById<TextView>(ViewIds.tvSharingState)
        // Until the battery exemption is granted the switch asks for it; its dialog left, the status says so.
        screen.findViewById<TextView>(ViewIds.sbState).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { state.text == app.getString(StringIds.error) }
        // After the refused exemption, the status shows the error string and the switch stays
        // unchecked.
        assertEquals(listOf(app.getString(StringIds.error), false), listOf(state.text, screen.findViewById<CompoundButton>(ViewIds.sbState).isChecked))
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // A real sleep, not a looper advance, spaces this press from the first one.
        Thread.sleep(1_000)
        screen.findViewById<TextView>(ViewIds.sbState).performClick()
        idleUntil { state.text == app.getString(StringIds.running) }
        assertEquals(app.getString(StringIds.running), state.text)

        val server = app.initializer.fileServerManager
        val partition = app.initializer.partitionsManager.partitions.first()
        File(partition.absolutePath, "hello.txt").writeText("hello")
        // The URI is built from its parts, so the partition name is encoded as a path segment; the
        // server answers with the file's text.
        assertEquals("hello", URI("http", null, "127.0.0.1", server.port, "/${partition.name}/hello.txt", null, null).toURL().readText())
        // The service is built from the intent that starting the server sent, so its foreground
        // notification can be read.
        val service = Robolectric.buildService(NoklServerService::class.java, shadowOf(app).nextStartedService).create()
            .startCommand(0, 1).get()
        val shown = { shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT) }
        idleUntil { shown() == app.getString(StringIds.serving_files) }
        assertEquals(app.getString(StringIds.serving_files), shown())

        // The switch takes one press a second.
        Thread.sleep(1_000)
        screen.findViewById<TextView>(ViewIds.sbState).performClick()
        idleUntil { state.text == app.getString(StringIds.stopped) && shadowOf(service).isForegroundStopped }
        assertEquals(app.getString(StringIds.stopped), state.text)
        // A stopped server reports port 0.
        assertEquals(0, server.port)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
