/*
 * Checks the "My Device" partitions screen: its storage volume list, opening a volume and the way
 * back, and adding a folder chosen in the system's folder picker. myDevice starts the app, skips
 * welcome and opens the screen from the home list by title. Folders stands in for the
 * shared-storage documents provider, answering every query with a folder's MIME type. The picker
 * test answers the first pick with the whole shared storage, expected to be refused with a toast,
 * and the second with DCIM, which has to be listed.
 */
package com.zenrevan.androidclient.main.partitions

import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.title
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.DocumentsContract.Document
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** "My Device": this device's storage volumes, each opened in the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class PartitionsScreenTest {
    /** Home, then "My Device": the partitions screen and its list. */
    private fun myDevice(): Pair<MainTabs, RecyclerView> {
        // The started app isn't kept; MainTabs works on its own activity.
        startedApp()
        val tabs = MainTabs().skipWelcome()
        val devices = tabs.at(ViewIds.nfMain).requireView().findViewById<RecyclerView>(ViewIds.rvNoklDevices)
        idleUntil { devices.adapter!!.itemCount > 0 }
        // Found by title, so a changed row order still reaches it.
        devices.rows().first { it.title() == "My Device" }.performClick()
        return tabs to tabs.at(ViewIds.nfPartitions).requireView().findViewById(ViewIds.rvPartitions)
    }


    @Test
    fun myDeviceListsTheStorageOpensItAndLeadsBackHome() {
        val (tabs, list) = myDevice()
        idleUntil { list.adapter!!.itemCount > 0 }
        // Only the device's own storage is listed at first.
        assertEquals(listOf("Device Storage"), list.rows().map { it.title() })

        // Opening the volume leads to the browser; back goes to the partitions screen, then home.
        list.rows().single().performClick()
        tabs.at(ViewIds.nfFileBrowser)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfPartitions)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfMain)
    }

    /** The system's document provider for the shared storage: every document is a folder. */
    class Folders : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the query's arguments and always returns one row, with the directory MIME type.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Document.COLUMN_MIME_TYPE)).apply { addRow(arrayOf(Document.MIME_TYPE_DIR)) }
        /**
         * Every URI is a folder.
         */
        override fun getType(uri: Uri) = Document.MIME_TYPE_DIR
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aFolderPickedFromTheSystemPickerIsListed() {
        // Registered under the authority the picker's tree URIs use.
        Robolectric.setupContentProvider(Folders::class.java, "com.android.externalstorage.documents")
        val (tabs, list) = myDevice()
        // The whole shared storage is refused, and the message says so.
        val storage = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A")
        tabs.menu(ViewIds.miSelectFolder)
        // The first request started for a result is answered at once with the whole shared
        // storage.
        idleUntil { shadowOf(tabs.activity).nextStartedActivityForResult?.intent?.also { shadowOf(tabs.activity).receiveResult(it, Activity.RESULT_OK, Intent().setData(storage)) } != null }
        idleUntil { ShadowToast.shownToastCount() > 0 }
        // That tree is refused, and the toast says so.
        assertEquals("This folder has already been added or can't be used", ShadowToast.getTextOfLatestToast())
        tabs.menu(ViewIds.miSelectFolder)
        var picker: Intent? = null
        // The second pick's request is kept so its wrapped intent can be checked.
        idleUntil { shadowOf(tabs.activity).nextStartedActivityForResult?.intent.also { picker = it } != null }
        // The picker request carries the open-document-tree intent in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")
        // DCIM is accepted and added to the partitions list.
        shadowOf(tabs.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(folder))
        idleUntil { list.adapter!!.itemCount > 1 }
        // The added folder follows the device storage, under the name the screen gives it.
        assertEquals(listOf("Device Storage", "SDCard_A5"), list.rows().map { it.title() })
    }
}
