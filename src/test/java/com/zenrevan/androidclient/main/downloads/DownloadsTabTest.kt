package com.zenrevan.androidclient.main.downloads

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.title
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The downloads tab opens the file browser on the downloads folder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class DownloadsTabTest {

    @Test
    fun downloadsTabListsTheDownloadsFolder() {
        val app = startedApp()
        File(app.initializer.folders.downloadsPath, "notes.txt").writeText("hello")
        val tabs = MainTabs().skipWelcome().tab(ViewIds.nfDownloads)
        val list = tabs.at(ViewIds.nfFileBrowser).requireView().findViewById<RecyclerView>(ViewIds.rvItems)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("notes.txt"), list.rows().map { it.title() })
        assertEquals("Download", tabs.activity.topAppBar.title.toString())
    }

    @Test
    fun withoutStorageAccessRetryAsksForItAndTheGrantOpensTheFolder() {
        val app = startedApp()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // The device's settings app, which shows that access.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.android.settings", "AllFilesAccess"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.android.settings", "AllFilesAccess"),
            IntentFilter(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        val tabs = MainTabs().skipWelcome().tab(ViewIds.nfDownloads)
        tabs.at(ViewIds.nfDownloads)
        assertEquals(View.VISIBLE, tabs.activity.findViewById<View>(ViewIds.tvError).visibility)
        tabs.click(ViewIds.btRetry)
        var request: Intent? = null
        // The system's settings page for this app's all-files access (other requests of the start aside).
        idleUntil {
            shadowOf(tabs.activity).nextStartedActivityForResult?.intent.also { request = it }?.action ==
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
        }
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request?.action)

        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(tabs.activity).receiveResult(request, Activity.RESULT_OK, null)
        tabs.at(ViewIds.nfFileBrowser)
    }
}
