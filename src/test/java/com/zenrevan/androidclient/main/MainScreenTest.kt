/*
 * Runs the home screen and the screens it leads to, from a Robolectric-built MainActivity over an
 * already started app: the account's devices listed and opened, bookmarks opened, refreshed and
 * removed, logout from settings, and files received from another app. Each test starts the
 * activity through startMain, which keeps its controller and activity in fields so later steps can
 * pause, resume or read its views. The helpers then wait with idleUntil until the wanted
 * fragment's view is in place before a test acts on it or reads it. OtherApp is the content
 * provider the sharing test registers to serve files out of the cache folder.
 */
package com.zenrevan.androidclient.main

import android.content.ContentProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrevan.androidclient.app.NoklDB
import com.zenrevan.androidclient.main.bookmarks.Bookmark
import android.content.ContentValues
import android.content.Intent
import com.zenrevan.androidclient.main.partitions.PartitionsFragment
import android.database.MatrixCursor
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.net.Uri
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragment
import app.list.AppListAdapter
import com.evvitia.filesystems.file.browser.BrowserEntry
import android.view.View
import androidx.preference.Preference
import com.zenrevan.androidclient.credential.welcome.WelcomeFragment
import com.zenrevan.androidclient.options.OptionsFragment
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import com.evvitia.filesystems.file.operations.FsFile
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragmentArgs
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.title
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home screen and the screens it joins, run as a user runs them from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class MainScreenTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own started app and
     * account storage.
     */
    private val app = startedApp()
    /**
     * Read after sign-in or logout to check which account, if any, is current.
     */
    private val storage = app.initializer.userAccountStorage

    /**
     * Set by startMain; the sharing test pauses and resumes the activity through it, and reading
     * it before startMain throws.
     */
    private lateinit var started: ActivityController<MainActivity>
    /**
     * The started activity, for its views, its top app bar and its menu.
     */
    private lateinit var main: MainActivity

    /**
     * The default intent is a plain launch; the sharing test passes its send intent instead.
     * setup() takes the activity through create, start and resume, and the nav host is looked up
     * in the fcv container.
     */
    private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): NavHostFragment {
        started = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        main = started.get()
        return main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
    }

    /**
     * Waits for the latest dialog to be showing before pressing its positive button, because the
     * dialog only appears after the click that asks for it has been processed.
     */
    private fun confirm() {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** A view of the screen once it shows, when [ready]. */
    private fun <T : View> shown(host: NavHostFragment, screen: Class<*>, id: Int, ready: (T) -> Boolean = { true }): T {
        // Looks among the nav host's child fragments for the first instance of screen whose view
        // holds the id; it gives null while that fragment or its view doesn't exist yet.
        val find = { host.childFragmentManager.fragments.firstNotNullOfOrNull { if (screen.isInstance(it)) it.view?.findViewById<T>(id) else null } }
        // The default ready accepts any view that was found, so the wait ends as soon as the view
        // exists.
        idleUntil { find()?.let(ready) == true }
        return find()!!
    }

    /** The home screen's list, laid out as the screen shows it. */
    private fun shownList(host: NavHostFragment, id: Int, rows: Int) =
        shown<RecyclerView>(host, MainFragment::class.java, id) { it.adapter?.itemCount == rows }.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    private fun openedFolder(host: NavHostFragment): String? {
        // The arguments are only read once the browser is the current destination.
        idleUntil { host.navController.currentDestination?.id == ViewIds.nfFileBrowser }
        return NkFileBrowserFragmentArgs.fromBundle(host.navController.currentBackStackEntry!!.arguments!!).root.let {
            it.firstFolderToBrowse?.url?.fullUrl ?: it.fsRootUrl.fullUrl
        }
    }

    /**
     * A signed-in account with another device, opened from the device list; then "My Device" opens
     * the partitions screen.
     */
    @Test
    fun listsMyDeviceAndTheAccountsDevicesAndOpensOne() {
        // Signed in before the activity starts, so the home list holds two rows: this device and
        // the account's other one.
        app.signInToAccountOfOldPhone()
        // The other device keeps its files in its folder beside the account service's store.
        File(app.initializer.folders.serverProfileDir, "Old phone/notes.txt").writeText("hi")
        val host = startMain()
        // Row 0 is this device and row 1 the account's other device, which also shows "Online" as
        // its comment.
        val list = shownList(host, ViewIds.rvNoklDevices, 2)
        val text = { row: Int, id: Int -> list.getChildAt(row).findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("My Device", "Old phone", "Online"), listOf(text(0, ViewIds.entryTitle), text(1, ViewIds.entryTitle), text(1, ViewIds.entryComment)))
        // Row 1 opens the browser on the other device's folder, named by the account's user id and
        // the device name.
        list.getChildAt(1).performClick()
        assertEquals(storage.currentUserAccount!!.userId.let { "gstp://$it/Old phone" }, openedFolder(host))
        // Waits until the one file written above is listed.
        val files = shown<RecyclerView>(host, NkFileBrowserFragment::class.java, ViewIds.rvItems) { it.adapter?.itemCount == 1 }
        assertEquals("notes.txt", ((files.adapter as AppListAdapter).getItemOrNull(0) as BrowserEntry).file.realName)

        // Returns to the home destination without removing it, since inclusive is false.
        host.navController.popBackStack(ViewIds.nfMain, false)
        // The list is looked up again through shownList after the return, and row 0, "My Device",
        // opens the partitions screen.
        shownList(host, ViewIds.rvNoklDevices, 2).getChildAt(0).performClick()
        // Waits for the partitions fragment's view, not just its destination, before checking
        // where navigation stands.
        idleUntil { host.childFragmentManager.fragments.any { it is PartitionsFragment && it.view != null } }
        assertEquals(ViewIds.nfPartitions, host.navController.currentDestination?.id)
    }

    @Test
    fun aBookmarkOpensItsFolderAndIsRemovedOnConfirmation() {
        // Marked as skipped, as in every test here that starts without a signed-in account.
        app.initializer.preferences.welcomeScreenSkipped = true
        // The bookmark is stored before the activity starts, so the list shows exactly one row.
        val folder = File(Environment.getExternalStorageDirectory(), "Docs").apply { mkdirs() }
        val url = app.initializer.partitionsManager.toFsUrl(folder.path)!!
        runBlocking { app.initializer.bookmarksRepository.addBookmark(FsFile.fromPath(url.path, url.rootFsUrl)) }
        val host = startMain()
        // A click opens the browser on the bookmarked folder's full URL.
        shownList(host, ViewIds.rvBookmarks, 1).getChildAt(0).performClick()
        assertEquals(url.fullUrl, openedFolder(host))

        host.navController.popBackStack(ViewIds.nfMain, false)
        // A long click asks for removal; after confirming, the list and the repository are both
        // empty.
        shownList(host, ViewIds.rvBookmarks, 1).getChildAt(0).performLongClick()
        confirm()
        shownList(host, ViewIds.rvBookmarks, 0)
        assertEquals(emptyList<Any>(), app.initializer.bookmarksRepository.bookmarks)
    }

    @Test
    fun pullToRefreshShowsABookmarkStoredMeanwhile() {
        // No account is signed in, so the welcome screen is marked as skipped.
        app.initializer.preferences.welcomeScreenSkipped = true
        val host = startMain()
        // Waits for the empty list first, so the row checked below can only come from the refresh.
        shownList(host, ViewIds.rvBookmarks, 0)
        val url = app.initializer.partitionsManager.toFsUrl(Environment.getExternalStorageDirectory().path)!!
        // Written straight through the database's DAO instead of the repository, so the screen
        // only sees it once it refreshes.
        runBlocking { NoklDB.factory.getDatabase(app).bookmarksDao.insert(Bookmark(url.fullUrl, "Storage", url.rootName, url.accountId, "")) }
        // The pull gesture ends in the layout's refresh listener.
        val swipe = main.findViewById<SwipeRefreshLayout>(ViewIds.srlRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh the list shows one row, titled with the name the bookmark was stored
        // under.
        assertEquals("Storage", shownList(host, ViewIds.rvBookmarks, 1).getChildAt(0).findViewById<TextView>(ViewIds.bookmarkTitleText).text.toString())
    }

    @Test
    fun logOutFromSettingsClearsTheAccountAndBookmarksAndWelcomes() {
        app.signInToAccountOfOldPhone()
        // A bookmark on the root of external storage (empty path), which logout is expected to
        // clear.
        runBlocking { app.initializer.bookmarksRepository.addBookmark(FsFile.fromPath("", app.initializer.partitionsManager.toFsUrl(Environment.getExternalStorageDirectory().path)!!)) }
        val host = startMain()
        // Two device rows show that sign-in has reached the screen before the settings menu is
        // used.
        shownList(host, ViewIds.rvNoklDevices, 2)
        // The preferences item of the top app bar opens the options screen.
        main.topAppBar.menu.performIdentifierAction(ViewIds.miPreferences, 0)
        idleUntil { host.childFragmentManager.fragments.any { it is OptionsFragment && it.view != null } }
        (host.childFragmentManager.fragments.single() as OptionsFragment).findPreference<Preference>("pref_logout")!!.performClick()
        // Logout asks for confirmation first.
        confirm()
        // After logout the app lands on the welcome screen.
        idleUntil { host.childFragmentManager.fragments.any { it is WelcomeFragment } }
        // The welcome screen alone: back leaves the app.
        assertEquals(ViewIds.nfWelcome to null, host.navController.currentDestination?.id to host.navController.previousBackStackEntry)
        assertEquals(null, storage.currentUserAccount)
        assertEquals(emptyList<Any>(), app.initializer.bookmarksRepository.bookmarks)
    }

    /**
     * Two text files shared by another app arrive in a folder chosen in the browser.
     */
    @Test
    fun filesSharedFromAnotherAppAreReceivedInTheChosenFolder() {
        app.initializer.preferences.welcomeScreenSkipped = true
        Robolectric.setupContentProvider(OtherApp::class.java, "other.app")
        // Gives in1.txt and in2.txt, holding "hi 1" and "hi 2".
        val shared = (1..2).map { File(app.cacheDir, "in$it.txt").apply { writeText("hi $it") } }
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(shared.map { Uri.parse("content://other.app/${it.name}") }))
        // The package manager resolves the send intent to MainActivity, as it would for a share
        // from another app.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(send, 0)?.activityInfo?.name)
        // The same intent, aimed at MainActivity, starts it as the share target.
        val host = startMain(send.setClass(app, MainActivity::class.java))
        // Only this device can take them: the account's devices are hidden.
        shownList(host, ViewIds.rvNoklDevices, 1)

        val folder = File(Environment.getExternalStorageDirectory(), "Inbox").apply { mkdirs() }
        val url = app.initializer.partitionsManager.toFsUrl(folder.path)!!
        // The browser is opened straight on the Inbox folder as the place to receive the files.
        host.navController.navigate(MainNavigationArgs.fileBrowser(FileBrowserRoot(url.rootFsUrl, FsFile.fromPath(url.path, url.rootFsUrl), true, false)))
        // The browser's list is kept for checking once the activity resumes.
        val files = shown<RecyclerView>(host, NkFileBrowserFragment::class.java, ViewIds.rvItems)
        // The screen is away while its two tasks (receive, then move into the folder) finish, so one update finds both.
        started.pause()
        // The centered action starts receiving the files into the browsed folder.
        main.findViewById<View>(ViewIds.btCenteredAction).performClick()
        // Done when both files are in the folder and the download manager reports two finished
        // tasks.
        idleUntil { folder.list()!!.size == 2 && app.initializer.downloadManager.taskList.count { it.isFinished } == 2 }
        Thread.sleep(500) // their last updates are delivered meanwhile, to nobody
        // Contents match what OtherApp served.
        assertEquals(listOf("hi 1", "hi 2"), listOf("in1.txt", "in2.txt").map { File(folder, it).readText() })
        // On resume the browser's list has to show both files without any further update.
        started.resume()
        val listed = { files.rows().map { it.title() } }
        idleUntil { listed() == listOf("in1.txt", "in2.txt") }
        assertEquals(listOf("in1.txt", "in2.txt"), listed())
    }
}

/** Another app, sharing the files of its cache folder by content URI. */
class OtherApp : ContentProvider() {
    /**
     * Nothing is set up, so creation always succeeds.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * Opens the cache file with that same last segment as its name, read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Every URI reports text/plain, matching the type of the send intent.
     */
    override fun getType(uri: Uri) = "text/plain"
    /**
     * Writes are not supported: insert gives null, and delete and update change no rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
