/*
 * Tests the actions in a viewer's menu. For a device file opened as text, download and save are
 * hidden. Share starts a chooser whose stream is the file, and a confirmed delete removes the file
 * and finishes the viewer. For a file from another app's content URI, save goes to the main
 * screen. There the test browses to a folder, confirms the name in a dialog, and finds the file
 * written there.
 */
package com.zenrevan.androidclient.file.viewer

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.main.OtherApp
import com.zenrevan.androidclient.openAsText
import com.zenrevan.androidclient.readers.text.NkTextViewerActivity
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.startedBy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A viewer's menu: a file of the device is shared to other apps, and deleted once the user confirms; another app's is saved to the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class ViewerActionsTest {
    @Test
    fun theViewedFileIsSharedThenDeletedAndTheViewerCloses() {
        val app = startedApp()
        // openAsText gives the file on disk and the viewer activity; its middle part is unused
        // here.
        val (file, _, viewer) = openAsText(app, "Documents/notes.txt")
        val menu = viewer.findViewById<Toolbar>(ViewIds.ilAppBar).menu
        // A device file is neither downloaded nor saved, so both items are hidden.
        assertFalse(menu.findItem(ViewIds.action_download).isVisible)
        assertFalse(menu.findItem(ViewIds.action_save).isVisible)

        menu.performIdentifierAction(ViewIds.action_share, 0)
        val chooser = startedBy(viewer)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared URI's last segment ends in the file's name.
        assertEquals("notes.txt", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!.substringAfterLast('/'))

        menu.performIdentifierAction(ViewIds.action_delete, 0)
        runUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both the deletion and the viewer finishing are waited for before the asserts.
        runUntil { !file.exists() && viewer.isFinishing }
        assertFalse(file.exists())
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun anotherAppsFileIsSavedThroughTheMainScreenToAFolder() {
        val app = startedApp()
        // The welcome screen is marked as skipped, so the save can reach the main screen directly.
        app.initializer.preferences.welcomeScreenSkipped = true
        // Registers OtherApp as the provider for the "other.app" authority that the URI below
        // names.
        Robolectric.setupContentProvider(OtherApp::class.java, "other.app")
        // The final assertion expects this text in the saved file, so it is what the other app's
        // URI delivers.
        File(app.cacheDir, "in.txt").writeText("hi")
        val intent = Intent(app, NkTextViewerActivity::class.java).setData(Uri.parse("content://other.app/in.txt"))
        val viewer = Robolectric.buildActivity(NkTextViewerActivity::class.java, intent).setup().get()
        viewer.findViewById<Toolbar>(ViewIds.ilAppBar).menu.performIdentifierAction(ViewIds.action_save, 0)
        // The save action starts an activity; its intent is used to open the main screen.
        val save = startedBy(viewer)

        val folder = File(Environment.getExternalStorageDirectory(), "Inbox").apply { mkdirs() }
        // Opens the main tab and browses to Inbox, the folder the file is saved into.
        val main = MainTabs(save).apply { at(ViewIds.nfMain); browse(folder) }
        main.click(ViewIds.btCenteredAction)
        // The name it takes there, the other app's, confirmed.
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { File(folder, "in.txt").exists() }
        assertEquals("hi", File(folder, "in.txt").readText())
    }
}
