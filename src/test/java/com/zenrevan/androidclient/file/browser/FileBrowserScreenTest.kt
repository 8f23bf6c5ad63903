/*
 * Drives the file browser in Robolectric the way a user does. Each test writes files under Docs/
 * in the emulated external storage and starts the main activity. It then navigates the
 * NavHostFragment to the device storage partition and opens Docs with a row click. After that it
 * clicks rows, bars, menus and dialogs, and checks the listed names, the files on disk, the
 * started intents, toasts and notifications. The browser fragment, its list and both bar menus are
 * read afresh through getters on each use rather than held. Most clicks are followed by a wait on
 * the condition that the next assertion needs.
 */
package com.zenrevan.androidclient.file.browser

import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.AppListAdapter
import app.resources3.ViewIds
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.user.idleUntil
import com.google.android.material.textfield.TextInputLayout
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameDialog
import com.zenrevan.androidclient.file.action.info.FileInfoDialog
import com.zenrevan.androidclient.file.action.menu.FileMenuDialog
import com.zenrevan.androidclient.file.operations.conflict.FileConflictDialog
import com.zenrevan.androidclient.file.operations.tasks.NoklFileTasksService
import com.zenrevan.androidclient.file.share.ShareFolderDialog
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.main.MainNavigationArgs
import com.zenrevan.androidclient.openAsText
import com.zenrevan.androidclient.readers.pdf.NkPdfViewerActivity
import com.zenrevan.androidclient.readers.text.NkTextViewerActivity
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.startedApp
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The file browser as the user works it: "My Device"'s storage opened from the main activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class FileBrowserScreenTest {
    /**
     * Root of the emulated external storage. Every test puts its files under Docs/ here and reads
     * results back from the same paths.
     */
    private val storage = Environment.getExternalStorageDirectory()
    /**
     * Set by openDeviceStorage. Every helper that finds the browser or a dialog goes through this
     * host's child fragments, so openDeviceStorage must run first in each test.
     */
    private lateinit var host: NavHostFragment

    /**
     * The browser fragment is looked up again on each read, after waiting for it to be among the
     * host's fragments.
     */
    private val browser get() = shown<NkFileBrowserFragment>()
    private val list get() = browser.requireView().findViewById<RecyclerView>(ViewIds.rvItems)

    /**
     * Gives the display name of every adapter position, in list order. The cast assumes each item
     * is a BrowserEntry, so any other item type would throw here.
     */
    private fun names(): List<String> = (list.adapter as AppListAdapter).let { adapter ->
        (0 until adapter.itemCount).map { (adapter.getItemOrNull(it) as BrowserEntry).file.realName }
    }

    /**
     * Waits for a fragment of type T under the host, then returns the first one. first{} throws
     * when nothing matches, so the result depends on that wait. The reified T lets the is-check
     * run at run time.
     */
    private inline fun <reified T : Fragment> shown(): T {
        idleUntil { host.childFragmentManager.fragments.any { it is T } }
        return host.childFragmentManager.fragments.first { it is T } as T
    }

    /**
     * A RecyclerView binds views only near the visible range, so the row is scrolled to and its
     * view holder awaited before use. A name that is not listed gives position -1, and
     * findViewHolderForAdapterPosition(-1) returns null, so the wait cannot be met.
     */
    private fun row(name: String): View {
        val position = names().indexOf(name)
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Clicks a browser view by id, then waits for the caller's condition, which is the visible
     * effect of that click.
     */
    private fun click(id: Int, until: () -> Boolean) {
        browser.requireView().findViewById<View>(id).performClick()
        idleUntil(until)
    }

    /** The device's storage as the partitions screen opens it, with Docs/ of these files. */
    private fun openDeviceStorage(vararg files: String) {
        // Each file's content is its own relative path, so "b.txt" holds 5 bytes and "Sub/x.txt"
        // holds 9. The size assertions in the tests rely on this.
        files.forEach { File(storage, "Docs/$it").apply { parentFile!!.mkdirs() }.writeText(it) }
        val app = startedApp()
        val partitions = app.initializer.partitionsManager
        // setup() takes the activity through create, start and resume, so its navigation host
        // exists when it is looked up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
        // Waits until the host shows its first fragment before navigating away from it.
        idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        // The partition is picked by its display name. first{} throws if no partition has that
        // name.
        val root = FsUrl.fromPartition(partitions.partitions.first { it.name == "Device Storage" })
        host.navController.navigate(MainNavigationArgs.fileBrowser(FileBrowserRoot(root, null, true, false)))
        idleUntil { "Docs" in names() }
        // Docs is opened by clicking its row, as a user would, rather than by navigating to it
        // directly.
        row("Docs").performClick()
        // The expected listing of Docs drops hidden names and cuts nested paths down to their top
        // folder. For example, ("b.txt", ".hidden", "Sub/x.txt") gives {b.txt, Sub}.
        val shown = files.filterNot { it.startsWith(".") }.map { it.substringBefore('/') }.distinct()
        // The listing is compared as a set, so each test checks the order itself.
        idleUntil { names().toSet() == shown.toSet() }
    }

    /**
     * Menu of the activity's top bar. Paste, folder creation, Refresh and Preferences are found
     * here.
     */
    private val topBar get() = browser.noklActivity.topAppBar.menu
    /**
     * Menu of the bottom bar, whose items act on the entries that a long click selects.
     */
    private val actions get() = browser.noklActivity.bottomAppBar.bottomAppBar.menu

    /** Selects the file and runs the bottom bar's action on it. */
    private fun act(name: String, action: Int) {
        // A long click selects the row. The action is performed only once the bottom bar shows it;
        // performIdentifierAction then runs the item as a tap would.
        row(name).performLongClick()
        idleUntil { actions.findItem(action).isVisible }
        actions.performIdentifierAction(action, 0)
    }

    /** Pastes in the folder shown, once the top bar offers it. */
    private fun paste() {
        // Waits for the paste item to be visible before performing it.
        idleUntil { topBar.findItem(R.id.miPasteText).isVisible }
        topBar.performIdentifierAction(R.id.miPasteText, 0)
    }

    @Test
    fun aFolderListsFoldersFirstByNameWithoutHiddenFilesSortedFilteredAndInAGrid() {
        // Five entries are written, one of them hidden. The expected names leave .hidden out and
        // put the folder before the files.
        openDeviceStorage("b.txt", "a.png", "c.mp3", ".hidden", "Sub/x.txt")
        assertEquals(listOf("Sub", "a.png", "b.txt", "c.mp3"), names())
        // The second line: a file's size (the sort is by name), a folder's item count.
        assertEquals("5 B", row("b.txt").findViewById<TextView>(R.id.entryComment).text.toString())
        // The folder's count is waited for, unlike the file size above, which is read at once.
        idleUntil { row("Sub").findViewById<TextView>(R.id.entryComment).text.toString() == "1 items" }
        assertEquals("1 items", row("Sub").findViewById<TextView>(R.id.entryComment).text.toString())

        // Reversing the order keeps the folder first and reverses only the files: Sub, c.mp3,
        // b.txt, a.png.
        click(R.id.btSortOrder) { names().last() == "a.png" }
        assertEquals(listOf("Sub", "c.mp3", "b.txt", "a.png"), names())
        // By size: the three files are 5 B each, and files of one size fall in name order.
        click(R.id.tvSortType) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sorts = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks position 2 of the sort dialog's list; the expected list after it is ascending by
        // name again.
        sorts.listView.performItemClick(sorts.listView, 2, 0)
        idleUntil { names().last() == "c.mp3" }
        assertEquals(listOf("Sub", "a.png", "b.txt", "c.mp3"), names())

        // The view button switches the list to a GridLayoutManager.
        click(R.id.btViewType) { list.layoutManager is GridLayoutManager }
        assertTrue(list.layoutManager is GridLayoutManager)

        click(R.id.btFilterType) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val filters = ShadowDialog.getLatestDialog() as AlertDialog
        // Ticks the first filter and confirms it. Of the three files only a.png passes, while the
        // folder Sub stays.
        filters.listView.performItemClick(filters.listView, 0, 0)
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { names().size == 2 }
        assertEquals(listOf("Sub", "a.png"), names())
    }

    /** The next activity that the browser starts on a file (its requests for permissions aside). */
    private fun started(accept: (Intent) -> Boolean = { it.data != null }): Intent {
        var intent: Intent? = null
        idleUntil { shadowOf(browser.requireActivity()).nextStartedActivity?.takeIf(accept)?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Clicks the row and returns the first started intent that has data.
     */
    private fun open(name: String) = row(name).performClick().let { started() }

    @Test
    fun aFileOpensInTheAppsOwnViewerElseInAnyAppAnUnknownOneAsChosenAndNoAppIsInstalled() {
        openDeviceStorage("a.pdf", "b.txt", "data.bin", "app.apk")
        val app = startedApp()
        val pdf = open("a.pdf")
        // The PDF goes to this app: the intent names the app's package and resolves to its own PDF
        // viewer.
        assertEquals(app.packageName, pdf.`package`)
        assertEquals(NkPdfViewerActivity::class.java.name, app.packageManager.resolveActivity(pdf, 0)!!.activityInfo.name)
        val text = open("b.txt")
        assertEquals("text/plain", text.type)
        // A text file names no package, so any app may take it, and it grants read access to its
        // URI.
        assertNull(text.`package`)
        assertTrue(text.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        row("data.bin").performClick()
        // A file of unknown type asks first. The first choice in its list opens the file as text,
        // in the app's text viewer.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Open as text", choice.listView.adapter.getItem(0))
        choice.listView.performItemClick(choice.listView, 0, 0)
        assertEquals(NkTextViewerActivity::class.java.name, started().component!!.className)

        // The APK shows a toast instead of starting an activity.
        row("app.apk").performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cannot install the app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSharedFileGoesToTheChooserAsItsCachedCopy() {
        openDeviceStorage("b.txt")
        act("b.txt", R.id.action_share)
        // The chooser is picked out by its action, since it is not a data intent like a file
        // opening.
        val chooser = started { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Other apps may read it.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading the stream URI through the content resolver gives back the text that
        // openDeviceStorage wrote.
        assertEquals("b.txt", startedApp().contentResolver.openInputStream(stream)!!.reader().readText())
    }

    @Test
    fun aFileMenuOffersItsActionsAndItsInfo() {
        openDeviceStorage("b.txt")
        // The row's own menu button is visible and opens a FileMenuDialog.
        val menuButton = row("b.txt").findViewById<View>(R.id.entryContextMenu)
        assertEquals(View.VISIBLE, menuButton.visibility)
        menuButton.performClick()
        val menu = shown<FileMenuDialog>().requireView().findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menu.childCount > 0 }
        // A file's menu has seven rows; the first one opens the file's info.
        assertEquals(7, menu.adapter!!.itemCount)
        menu.getChildAt(0).performClick()

        val info = shown<FileInfoDialog>().requireDialog()
        assertEquals("b.txt", info.findViewById<TextView>(R.id.tvNameText).text.toString())
        assertEquals("5 B", info.findViewById<TextView>(R.id.tvSizeText).text.toString())
        // The location runs from the "My Device" level through the partition name down to the
        // file.
        assertEquals("My Device/Device Storage/Docs/b.txt", info.findViewById<TextView>(R.id.tvLocationText).text.toString())
    }

    @Test
    fun aFolderMenuSwitchesItsBookmark() {
        openDeviceStorage("Sub/x.txt")
        // Adapter position 0 is Sub, the only entry in Docs here. Its URL is what the bookmark
        // check uses.
        val folder = (list.adapter as AppListAdapter).let { (it.getItemOrNull(0) as BrowserEntry).file }
        val menuButton = row("Sub").findViewById<View>(R.id.entryContextMenu)
        assertEquals(View.VISIBLE, menuButton.visibility)
        menuButton.performClick()
        val menu = shown<FileMenuDialog>().requireView().findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menu.childCount > 1 }
        // The second menu row holds a switch; pressing it bookmarks the folder.
        menu.getChildAt(1).findViewById<View>(R.id.btSwitch).performClick()
        val bookmarks = startedApp().initializer.bookmarksRepository
        idleUntil { bookmarks.isBookmarked(folder.url.fullUrl) }
        assertTrue(bookmarks.isBookmarked(folder.url.fullUrl))
    }

    @Test
    fun aFolderSharedSignedOutAsksToSignInAndWithAnEmailWithoutAnAccountAsksToShareAnyway() {
        openDeviceStorage("Sub/x.txt")
        row("Sub").findViewById<View>(R.id.entryContextMenu).performClick()
        val menu = shown<FileMenuDialog>().requireView().findViewById<RecyclerView>(R.id.menu_list)
        idleUntil { menu.childCount > 2 }
        // The third menu row opens the share dialog.
        menu.getChildAt(2).performClick()

        val dialog = shown<ShareFolderDialog>().requireDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etEmail)!!.setText("friend@example.com")
        // The same positive button is pressed three times. Signed out, it shows an error. Signed
        // in, it asks about an address without an account. The third press shares the folder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val error = dialog.findViewById<TextView>(R.id.tvError)!!
        idleUntil { error.text.isNotEmpty() }
        assertEquals("Sign in to share folders", error.text.toString())
        // Signs in while the dialog stays open, so the next press takes the signed-in path.
        startedApp().signInToAccountOfOldPhone()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val message = dialog.findViewById<TextView>(R.id.tvMessage)!!
        idleUntil { message.text.endsWith("Share anyway?") }
        assertEquals("friend@example.com doesn't use Nokl yet. Share anyway?", message.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals("Folder shared", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSelectedFolderShowsItsDiskUsage() {
        openDeviceStorage("Sub/x.txt", "Sub/y.txt")
        // Long-clicking a folder selects it and offers info and delete in the bottom bar.
        row("Sub").performLongClick()
        idleUntil { actions.findItem(R.id.action_view_info).isVisible }
        assertTrue(actions.findItem(R.id.action_delete).isVisible)
        actions.performIdentifierAction(R.id.action_view_info, 0)

        val size = shown<FileInfoDialog>().requireDialog().findViewById<TextView>(R.id.tvSizeText)
        // 18 B is the sum of both files: "Sub/x.txt" and "Sub/y.txt" hold 9 bytes each. The total
        // is waited for rather than read at once.
        idleUntil { size.text.toString() == "18 B" }
        assertEquals("18 B", size.text.toString())
        // The selection has ended: the top bar shows its items again, Refresh among them.
        idleUntil { topBar.findItem(R.id.miPreferences).isVisible }
        assertTrue(topBar.findItem(R.id.miRefresh).isVisible)
    }

    @Test
    fun eachFinishedTaskRefreshesTheListAndADeletionIsConfirmedByName() {
        // Sub starts with x.txt and notes.txt. b.txt is copied into it, x.txt is then moved out,
        // and notes.txt is later deleted from a viewer.
        openDeviceStorage("b.txt", "Sub/x.txt", "Sub/notes.txt")
        val app = startedApp()
        act("b.txt", R.id.action_copy)
        // The copy action only marks the file; entering Sub and pasting there starts the task.
        row("Sub").performClick()
        idleUntil { "x.txt" in names() }
        paste()
        idleUntil { "b.txt" in names() }
        // The paste starts the tasks service, which shows the task's progress and its Cancel.
        assertEquals(NoklFileTasksService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // A second task, into the folder above, refreshes that folder too.
        act("x.txt", R.id.action_cut)
        // onBack on the view model goes up from Sub to Docs while x.txt stays cut.
        browser.viewModel.onBack()
        idleUntil { "Sub" in names() }
        paste()
        idleUntil { "x.txt" in names() }
        assertEquals(listOf("Sub", "b.txt", "x.txt"), names())
        // The cut removed the source in Sub.
        assertFalse(File(storage, "Docs/Sub/x.txt").exists())

        act("x.txt", R.id.action_delete)
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation message names the file.
        assertEquals("Delete x.txt?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { "x.txt" !in names() }
        assertEquals(listOf("Sub", "b.txt"), names())

        // A file deleted in a viewer while the browser is behind it is gone when the browser comes back.
        row("Sub").performClick()
        idleUntil { "notes.txt" in names() }
        // Capping the browser at STARTED takes it out of the resumed state, as when another
        // activity covers it. RESUMED is restored only after the viewer has deleted the file and
        // is finishing.
        host.childFragmentManager.beginTransaction().setMaxLifecycle(browser, Lifecycle.State.STARTED).commitNow()
        // The third part of openAsText's result is the viewer activity.
        val viewer = openAsText(app, "Docs/Sub/notes.txt").third
        viewer.findViewById<Toolbar>(ViewIds.ilAppBar).menu.performIdentifierAction(ViewIds.action_delete, 0)
        // The viewer's confirmation is told apart from the earlier deletion dialog by identity.
        runUntil { ShadowDialog.getLatestDialog() !== confirm }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { viewer.isFinishing }
        host.childFragmentManager.beginTransaction().setMaxLifecycle(browser, Lifecycle.State.RESUMED).commitNow()
        idleUntil { "notes.txt" !in names() }
        // Only b.txt is left in Sub: it was pasted there, x.txt was moved out and notes.txt was
        // deleted.
        assertEquals(listOf("b.txt"), names())
    }

    /**
     * Conflict dialogs already returned. Each call of nextConflict waits for a dialog that is not
     * in this list.
     */
    private val conflicts = mutableListOf<Dialog>()

    /** The next copy conflict's dialog, once it shows, with its file's name. */
    private fun nextConflict(): Pair<Dialog, String> {
        // Checks only the host's last fragment. A dialog already in conflicts counts as no new
        // conflict.
        val asks = { (host.childFragmentManager.fragments.last() as? FileConflictDialog)?.dialog?.takeIf { it !in conflicts } }
        // A task's new conflict shows once its progress is polled, each second.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); asks() != null }
        conflicts += asks()!!
        // The name field shows the conflicting file's name. The test keeps it because the files
        // arrive in no fixed order.
        return conflicts.last() to conflicts.last().findViewById<EditText>(R.id.filenameEditText).text.toString()
    }

    @Test
    fun aCopyOverFilesOfTheSameNamesAsksForEachAndItsCancelStopsTheCopy() {
        // b, c and d exist in both Docs and Docs/Sub, so each of the three copies conflicts.
        // e.txt, found only in Sub, gives a name that is already taken.
        openDeviceStorage("b.txt", "c.txt", "d.txt", "Sub/b.txt", "Sub/c.txt", "Sub/d.txt", "Sub/e.txt")
        // Each long click adds a row to the selection; the count of 3 confirms that all three are
        // selected.
        listOf("b.txt", "c.txt", "d.txt").forEach { row(it).performLongClick() }
        idleUntil { browser.viewModel.getSelectedFiles().size == 3 }
        actions.performIdentifierAction(R.id.action_copy, 0)
        row("Sub").performClick()
        idleUntil { "e.txt" in names() }
        paste()
        // The files come in any order. A copy under a name that the folder holds is refused;
        // under a free name, both files stay.
        val (first, renamed) = nextConflict()
        // Picks a new name. e.txt is taken in Sub and refused, while new.txt is free and accepted.
        first.findViewById<View>(R.id.createNewNameBtn).performClick()
        val name = first.findViewById<EditText>(R.id.filenameEditText)
        name.setText("e.txt")
        first.findViewById<View>(R.id.actionButton).performClick()
        val error = { first.findViewById<TextInputLayout>(R.id.filenameEditTextLayout).error?.toString() }
        idleUntil { error() != null }
        assertEquals("A file with this name already exists", error())
        name.setText("new.txt")
        first.findViewById<View>(R.id.actionButton).performClick()
        val (second, overwritten) = nextConflict()
        // The second conflict overwrites the file in Sub; the third is cancelled.
        second.findViewById<View>(R.id.overwriteLayout).performClick()

        val (dialog, cancelled) = nextConflict()
        val cancel = dialog.findViewById<Button>(R.id.cancelButton)
        assertEquals("Cancel", cancel.text.toString())
        assertNotEquals(Color.WHITE, cancel.currentTextColor)
        // The tasks service that the paste started shows no "done" for the cancelled copy.
        val app = startedApp()
        // The service is built from the intent that the paste started and given a start command
        // before Cancel, so the notification checked at the end comes from a running service.
        Robolectric.buildService(NoklFileTasksService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        cancel.performClick()
        idleUntil { !dialog.isShowing }
        // Example: if the first conflict was c.txt, Sub/c.txt still reads "Sub/c.txt" and
        // Sub/new.txt reads "c.txt". The overwritten file now holds its Docs content, which is its
        // own name. The cancelled one keeps its "Sub/" content.
        assertEquals(listOf("Sub/$renamed", renamed, overwritten, "Sub/$cancelled"),
            listOf(renamed, "new.txt", overwritten, cancelled).map { File(storage, "Docs/Sub/$it").readText() })
        // After the cancel, no notification under id 103 remains.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(103))
    }

    /** The name dialog that opened after [previous], with [name] entered and confirmed. */
    private fun enterName(previous: Fragment?, name: String): NkSelectFileNameDialog {
        // Waits for a name dialog on top of the host that is a different instance from previous,
        // so a dialog from an earlier step is not reused. previous may be null.
        idleUntil { host.childFragmentManager.fragments.last().let { it is NkSelectFileNameDialog && it !== previous } }
        return (host.childFragmentManager.fragments.last() as NkSelectFileNameDialog).also { it.confirm(name) }
    }

    /**
     * Types the name and presses the positive button. The dialog can stay open, as the rename
     * below shows when the name is taken.
     */
    private fun NkSelectFileNameDialog.confirm(name: String) = (requireDialog() as AlertDialog).run {
        findViewById<EditText>(R.id.etName)!!.setText(name)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theNameDialogClosesAtOnceCreatesAFolderAndRenamesToAFreeName() {
        openDeviceStorage("b.txt")
        // The create-folder item opens a name dialog; this first one is dismissed with its
        // negative button.
        topBar.performIdentifierAction(R.id.miCreateFolder, 0)
        val first = shown<NkSelectFileNameDialog>()
        (first.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The keyboard's call comes 500 ms after the dialog opened, when it is already closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        topBar.performIdentifierAction(R.id.miCreateFolder, 0)
        // A second dialog, distinct from the dismissed one, creates the folder New.
        val create = enterName(first, "New")
        idleUntil { "New" in names() }

        act("b.txt", R.id.action_rename)
        // Renaming b.txt to New is refused because the folder already has that name. The same
        // dialog then takes c.txt.
        val rename = enterName(create, "New")
        val error = { rename.requireDialog().findViewById<TextInputLayout>(R.id.ilName).error?.toString() }
        idleUntil { error() != null }
        assertEquals("A file with this name already exists", error())
        rename.confirm("c.txt")
        idleUntil { "c.txt" in names() }
        assertEquals(listOf("New", "c.txt"), names())
        // The renamed file keeps its content.
        assertEquals("b.txt", File(storage, "Docs/c.txt").readText())
    }
}
