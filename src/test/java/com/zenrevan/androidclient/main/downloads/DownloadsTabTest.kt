/*
 * Runs the downloads tab through MainTabs, which holds the activity and waits for destinations
 * with at, switches tabs with tab and clicks views with click. The first test downloads a file
 * from another device of the account and finds it under the tab. The other two deny all-files
 * access through the app-ops shadow; Retry then leads through the system's settings pages, and
 * granting access lets the tab open the folder in the browser. The order matters: access is
 * changed first, and the tab checks it again only on Retry, on a settings result or on coming back
 * to the tab.
 */
package com.zenrevan.androidclient.main.downloads

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.title
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The downloads tab opens the file browser on the downloads folder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class DownloadsTabTest {

    /** A file downloaded from another device of the account lands in the device's Download folder, which the tab lists. */
    @Test
    fun downloadsTabListsAFileDownloadedFromAnotherDevice() {
        val app = startedApp()
        app.signInToAccountOfOldPhone()
        // The other device's folder beside the account service's store, holding one file to
        // download.
        File(app.initializer.folders.serverProfileDir, "Old phone/report.txt").writeText("hello")
        val tabs = MainTabs()
        val devices = tabs.at(ViewIds.nfMain).requireView().findViewById<RecyclerView>(ViewIds.rvNoklDevices)
        // Two rows: this device and "Old phone".
        idleUntil { devices.adapter?.itemCount == 2 }
        devices.rows()[1].performClick()
        val files = tabs.at(ViewIds.nfFileBrowser).requireView().findViewById<RecyclerView>(ViewIds.rvItems)
        idleUntil { files.adapter?.itemCount == 1 }
        // A long click selects the file, which shows the actions in the bottom app bar.
        files.rows().single().performLongClick()
        val actions = tabs.activity.bottomAppBar.bottomAppBar.menu
        // The download action only becomes visible once the selection has been made.
        idleUntil { actions.findItem(ViewIds.action_download)?.isVisible == true }
        actions.performIdentifierAction(ViewIds.action_download, 0)
        val downloaded = File(Environment.getExternalStorageDirectory(), "Download/report.txt")
        // Waits for the whole file, not just its existence, before switching tabs.
        idleUntil { downloaded.exists() && downloaded.readText() == "hello" }

        tabs.tab(ViewIds.nfDownloads)
        val list = tabs.at(ViewIds.nfFileBrowser).requireView().findViewById<RecyclerView>(ViewIds.rvItems)
        // The tab opens the browser on the downloads folder, listing the one downloaded file.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("report.txt"), list.rows().map { it.title() })
        // The title is the folder's name.
        assertEquals("Download", tabs.activity.topAppBar.title.toString())
    }

    @Test
    fun withoutStorageAccessRetryAsksForItAndTheGrantInTheAppsSettingsOpensTheFolder() {
        val app = startedApp()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // All-files access is refused, so the tab shows its error instead of the folder.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // The device's settings app, with its pages for this app's all-files access and for the app.
        val settings = ComponentName("com.android.settings", "Settings")
        // The settings activity is registered with filters for both pages, with the default
        // category and the package scheme, so the app's intents for them resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        for (page in listOf(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(page).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        }
        // No account is signed in, so the welcome screen is skipped before opening the tab.
        val tabs = MainTabs().skipWelcome().tab(ViewIds.nfDownloads)
        tabs.at(ViewIds.nfDownloads)
        // The error view shows because access is refused.
        assertEquals(View.VISIBLE, tabs.activity.findViewById<View>(ViewIds.tvError).visibility)
        // The settings page opened for a result (other requests of the start aside).
        val opened = { page: String ->
            var request: Intent? = null
            idleUntil { shadowOf(tabs.activity).nextStartedActivityForResult?.intent.also { request = it }?.action == page }
            assertEquals(page, request?.action)
            request!!
        }
        // Retry asks for access through the all-files access settings page.
        tabs.click(ViewIds.btRetry)
        // Refused there: the explanation's OK leads to the app's settings page, where access is granted.
        shadowOf(tabs.activity).receiveResult(opened(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION), Activity.RESULT_CANCELED, null)
        // Cancelling that page shows an explanation dialog, and its OK button opens the app's
        // details page.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val appSettings = opened(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Access is granted before the page returns, so the check made on its result finds it.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The result is cancelled, yet access is now allowed, and the tab opens the browser.
        shadowOf(tabs.activity).receiveResult(appSettings, Activity.RESULT_CANCELED, null)
        tabs.at(ViewIds.nfFileBrowser)
    }

    /** Access granted meanwhile in the system's settings: the tab's Retry opens the folder, as does coming back to the tab. */
    @Test
    fun accessGrantedMeanwhileOpensTheFolderOnRetryAndBackOnTheTab() {
        val app = startedApp()
        // Sets this app's all-files access in the app-ops shadow.
        val access = { mode: Int -> shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode) }
        access(AppOpsManager.MODE_ERRORED)
        // Denied at the start, so the tab shows its own screen instead of the browser.
        val tabs = MainTabs().skipWelcome().tab(ViewIds.nfDownloads).apply { at(ViewIds.nfDownloads) }
        // Granted behind the app's back: nothing tells the tab until Retry.
        access(AppOpsManager.MODE_ALLOWED)
        tabs.click(ViewIds.btRetry)
        tabs.at(ViewIds.nfFileBrowser)

        // Denied again for a second activity, which then reaches its tab with access refused.
        access(AppOpsManager.MODE_ERRORED)
        val again = MainTabs().tab(ViewIds.nfDownloads).apply { at(ViewIds.nfDownloads) }
        access(AppOpsManager.MODE_ALLOWED)
        // Leaving for home and returning to the tab checks access again and opens the browser.
        again.tab(ViewIds.nfMain).at(ViewIds.nfMain)
        again.tab(ViewIds.nfDownloads).at(ViewIds.nfFileBrowser)
    }
}
