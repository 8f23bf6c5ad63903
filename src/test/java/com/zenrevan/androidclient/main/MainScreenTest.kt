package com.zenrevan.androidclient.main

import android.content.Intent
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
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.lib.NoklLib
import com.zenrevan.androidclient.startedApp
import credentials.SignInArgs
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen of a signed-in account, as the app shows it after its start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class MainScreenTest {
    private val app = startedApp()
    private val storage = app.initializer.userAccountStorage

    /** Signs this device in to an account made on "Old phone", with the code the service sent. */
    private fun signIn() {
        NoklLib.SignUpUserAccount("ann@example.com", "secret1", "secret1", "Old phone", SibErrorInfo())
        NoklLib.SignOutUserAccount()
        val auth = AuthProgress()
        val done = thread { storage.signIn(SignInArgs("ann@example.com", "secret1", storage.computerIdOrDefault), auth) }
        idleUntil { auth.authRequestLive.value != null }
        auth.authRequestLive.value!!.complete(File(app.initializer.folders.serverProfileDir, "outbox.txt").readLines().last { it.isNotEmpty() }.takeLast(6))
        done.join()
    }

    private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): NavHostFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
    }

    /** The home screen's list, laid out as the screen shows it. */
    private fun shownList(host: NavHostFragment, id: Int, rows: Int): RecyclerView {
        val list = { host.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? MainFragment)?.view?.findViewById<RecyclerView>(id) } }
        idleUntil { list()?.adapter?.itemCount == rows }
        return list()!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    }

    private fun openedFolder(host: NavHostFragment): String? {
        idleUntil { host.navController.currentDestination?.id == ViewIds.nfFileBrowser }
        return NkFileBrowserFragmentArgs.fromBundle(host.navController.currentBackStackEntry!!.arguments!!).root.let {
            it.firstFolderToBrowse?.url?.fullUrl ?: it.fsRootUrl.fullUrl
        }
    }

    @Test
    fun listsMyDeviceAndTheAccountsDevicesAndOpensOne() {
        signIn()
        val host = startMain()
        val list = shownList(host, ViewIds.rvNoklDevices, 2)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ViewIds.entryTitle).text.toString() }
        assertEquals(listOf("My Device", "Old phone"), titles)
        list.getChildAt(1).performClick()
        assertEquals(storage.currentUserAccount!!.userId.let { "gstp://$it/Old phone" }, openedFolder(host))
    }

    @Test
    fun aBookmarkOpensItsFolderAndIsRemovedOnConfirmation() {
        app.initializer.preferences.welcomeScreenSkipped = true
        val folder = File(Environment.getExternalStorageDirectory(), "Docs").apply { mkdirs() }
        val url = app.initializer.partitionsManager.toFsUrl(folder.path)!!
        runBlocking { app.initializer.bookmarksRepository.addBookmark(FsFile.fromPath(url.path, url.rootFsUrl)) }
        val host = startMain()
        shownList(host, ViewIds.rvBookmarks, 1).getChildAt(0).performClick()
        assertEquals(url.fullUrl, openedFolder(host))

        host.navController.popBackStack(ViewIds.nfMain, false)
        shownList(host, ViewIds.rvBookmarks, 1).getChildAt(0).performLongClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shownList(host, ViewIds.rvBookmarks, 0)
        assertEquals(emptyList<Any>(), app.initializer.bookmarksRepository.bookmarks)
    }
}
