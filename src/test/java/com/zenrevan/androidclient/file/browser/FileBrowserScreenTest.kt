package com.zenrevan.androidclient.file.browser

import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.AppListAdapter
import app.resources3.ViewIds
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.file.action.info.FileInfoDialog
import com.zenrevan.androidclient.file.action.menu.FileMenuDialog
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.main.MainNavigationArgs
import com.zenrevan.androidclient.startedApp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The file browser as the user works it: "My Device"'s storage opened from the main activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class FileBrowserScreenTest {
    private val storage = Environment.getExternalStorageDirectory()
    private lateinit var host: NavHostFragment

    private val browser get() = shown<NkFileBrowserFragment>()
    private val list get() = browser.requireView().findViewById<RecyclerView>(ViewIds.rvItems)

    private fun names(): List<String> = (list.adapter as AppListAdapter).let { adapter ->
        (0 until adapter.itemCount).map { (adapter.getItemOrNull(it) as BrowserEntry).file.realName }
    }

    private inline fun <reified T : Fragment> shown(): T {
        idleUntil { host.childFragmentManager.fragments.any { it is T } }
        return host.childFragmentManager.fragments.first { it is T } as T
    }

    private fun row(name: String): View {
        val position = names().indexOf(name)
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(id: Int, until: () -> Boolean) {
        browser.requireView().findViewById<View>(id).performClick()
        idleUntil(until)
    }

    /** The device's storage as the partitions screen opens it, with Docs/ of these files. */
    private fun openDeviceStorage(vararg files: String) {
        files.forEach { File(storage, "Docs/$it").apply { parentFile!!.mkdirs() }.writeText(it) }
        val app = startedApp()
        val partitions = app.initializer.partitionsManager.apply { runBlocking { refreshPartitions() } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
        idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        val root = FsUrl.fromPartition(partitions.partitions.first { it.name == "Device Storage" })
        host.navController.navigate(MainNavigationArgs.fileBrowser(FileBrowserRoot(root, null, true, false)))
        idleUntil { "Docs" in names() }
        row("Docs").performClick()
        val shown = files.filterNot { it.startsWith(".") }.map { it.substringBefore('/') }.distinct()
        idleUntil { names().toSet() == shown.toSet() }
    }

    @Test
    fun aFolderListsFoldersFirstByNameWithoutHiddenFilesSortedFilteredAndInAGrid() {
        openDeviceStorage("b.txt", "a.png", "c.mp3", ".hidden", "Sub/x.txt")
        assertEquals(listOf("Sub", "a.png", "b.txt", "c.mp3"), names())

        click(R.id.btSortOrder) { names().last() == "a.png" }
        assertEquals(listOf("Sub", "c.mp3", "b.txt", "a.png"), names())

        click(R.id.btViewType) { list.layoutManager is GridLayoutManager }
        assertTrue(list.layoutManager is GridLayoutManager)

        click(R.id.btFilterType) { ShadowDialog.getLatestDialog() is AlertDialog }
        val filters = ShadowDialog.getLatestDialog() as AlertDialog
        filters.listView.performItemClick(filters.listView, 0, 0)
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { names().size == 2 }
        assertEquals(listOf("Sub", "a.png"), names())
    }

    @Test
    fun aFileMenuOffersItsActionsAndItsInfo() {
        openDeviceStorage("b.txt")
        val menuButton = row("b.txt").findViewById<View>(R.id.entryContextMenu)
        assertEquals(View.VISIBLE, menuButton.visibility)
        menuButton.performClick()
        val menu = shown<FileMenuDialog>().requireView().findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menu.childCount > 0 }
        assertEquals(7, menu.adapter!!.itemCount)
        menu.getChildAt(0).performClick()

        val info = shown<FileInfoDialog>().requireDialog()
        assertEquals("b.txt", info.findViewById<TextView>(R.id.tvNameText).text.toString())
        assertEquals("5 B", info.findViewById<TextView>(R.id.tvSizeText).text.toString())
        assertEquals("My Device/Device Storage/Docs/b.txt", info.findViewById<TextView>(R.id.tvLocationText).text.toString())
    }

    @Test
    fun aFolderMenuSwitchesItsBookmark() {
        openDeviceStorage("Sub/x.txt")
        val folder = (list.adapter as AppListAdapter).let { (it.getItemOrNull(0) as BrowserEntry).file }
        host.navController.navigate(NkFileBrowserFragmentDirections.actionShowFileActions(folder, null, true))
        val menu = shown<FileMenuDialog>().requireView().findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menu.childCount > 1 }
        menu.getChildAt(1).findViewById<View>(R.id.btSwitch).performClick()
        val bookmarks = startedApp().initializer.bookmarksRepository
        idleUntil { bookmarks.isBookmarked(folder.url.fullUrl) }
        assertTrue(bookmarks.isBookmarked(folder.url.fullUrl))
    }

    @Test
    fun aSelectedFolderShowsItsDiskUsage() {
        openDeviceStorage("Sub/x.txt", "Sub/y.txt")
        row("Sub").performLongClick()
        val actions = browser.noklActivity.bottomAppBar.bottomAppBar.menu
        idleUntil { actions.findItem(R.id.action_view_info).isVisible }
        assertTrue(actions.findItem(R.id.action_delete).isVisible)
        actions.performIdentifierAction(R.id.action_view_info, 0)

        val size = shown<FileInfoDialog>().requireDialog().findViewById<TextView>(R.id.tvSizeText)
        idleUntil { size.text.toString() == "18 B" }
        assertEquals("18 B", size.text.toString())
    }
}
