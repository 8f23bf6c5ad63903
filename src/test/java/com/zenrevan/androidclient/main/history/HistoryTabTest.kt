/*
 * Opens a file from the downloads folder and then follows it into the history tab, through
 * MainTabs and startedBy. The row opens the file again as a view intent; its menu's "Open with"
 * starts the same intent and "Open file location" starts MainActivity. That intent is handed back
 * to the same activity as a new intent, which opens the browser under the home tab. Clearing the
 * history from the menu has to empty the list.
 */
package com.zenrevan.androidclient.main.history

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.startedBy
import com.zenrevan.androidclient.title
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The history tab: files opened in the browser, opened again from there (also with its menu's Open with), their folder, and clearing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class HistoryTabTest {
    private val app = startedApp()

    @Test
    fun openedFileIsListedReopenedLocatedAndCleared() {
        // The downloads tab lists this one file.
        File(app.initializer.folders.downloadsPath, "notes.txt").writeText("hello")
        val tabs = MainTabs().skipWelcome().tab(ViewIds.nfDownloads)
        val files = tabs.at(ViewIds.nfFileBrowser).requireView().findViewById<RecyclerView>(ViewIds.rvItems)
        idleUntil { files.adapter!!.itemCount == 1 }
        // A click opens the file, and the intent it starts is read so the history row gets an
        // entry.
        files.rows().single().performClick()
        startedBy(tabs.activity)

        // Switches to the history tab and waits for it each time, since the tests leave it between
        // uses.
        fun history() = tabs.tab(ViewIds.nfHistory).at(ViewIds.nfHistory).requireView().findViewById<RecyclerView>(ViewIds.rvEntries)
        val list = history()
        idleUntil { list.adapter!!.itemCount > 0 }
        // The latest visit comes first.
        val row = list.rows().first()
        // The comment is the file's folder path under the device's storage name.
        assertEquals("notes.txt" to "Device Storage/Download", row.title() to row.findViewById<TextView>(ViewIds.entryComment).text.toString())
        row.performClick()
        val opened = startedBy(tabs.activity)
        // The file is opened again as a view intent on a content URI of the app's own provider.
        assertEquals(Intent.ACTION_VIEW to "com.zenrevan.androidclient.provider", opened.action to opened.data!!.authority)

        fun menu(): List<View> {
            // The row's context menu button opens the history menu dialog.
            row.findViewById<View>(ViewIds.entryContextMenu).performClick()
            return tabs.at(ViewIds.ndHistoryMenu).requireView().findViewById<RecyclerView>(ViewIds.menu_list).rows()
        }
        val actions = menu()
        assertEquals(listOf("Open file location", "Open with"), actions.map { it.title() })
        actions[1].performClick()
        val with = startedBy(tabs.activity)
        // "Open with" starts the same action and data as reopening the row.
        assertEquals(opened.action to opened.data, with.action to with.data)
        menu()[0].performClick()
        val location = startedBy(tabs.activity)
        // "Open file location" restarts MainActivity.
        assertEquals(MainActivity::class.java.name, location.component!!.className)
        // Delivered to the same activity as a new intent, it opens the browser on the Download
        // folder under the home tab.
        tabs.controller.newIntent(location)
        tabs.at(ViewIds.nfFileBrowser)
        assertEquals(ViewIds.nfMain, tabs.activity.bottomNavBar.selectedItemId)
        assertEquals("Download", tabs.activity.topAppBar.title.toString())

        val cleared = history()
        idleUntil { cleared.adapter!!.itemCount > 0 }
        // Clearing history from the top app bar menu empties the list.
        tabs.menu(ViewIds.miClearHistory)
        idleUntil { cleared.adapter!!.itemCount == 0 }
        assertEquals(0, cleared.adapter!!.itemCount)
    }
}
