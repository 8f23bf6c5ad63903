package com.zenrevan.androidclient.main.downloads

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
}
