package com.zenrevan.androidclient

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.main.MainActivity
import com.zenrevan.androidclient.main.MainNavigationArgs
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** MainActivity as the launcher starts it, with its nav host, for tests under the app's own Application. */
class MainTabs(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity = controller.get()
    val host = activity.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment

    private val destination get() = host.navController.currentDestination?.id

    /** Runs the main looper until the destination [id] shows; returns its fragment (the top one). */
    fun at(id: Int): Fragment {
        idleUntil { destination == id && host.childFragmentManager.fragments.lastOrNull()?.isResumed == true }
        assertEquals(host.resources.getResourceEntryName(id), destination?.let(host.resources::getResourceEntryName))
        return host.childFragmentManager.fragments.last()
    }

    fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** From the welcome screen of a fresh install to the home screen. */
    fun skipWelcome() = apply { at(ViewIds.nfWelcome); click(ViewIds.skipButton); at(ViewIds.nfMain) }

    fun tab(id: Int) = apply { activity.bottomNavBar.selectedItemId = id }

    fun menu(id: Int) = activity.topAppBar.menu.performIdentifierAction(id, 0)

    /** The browser on a folder of this device; returns its fragment. */
    fun browse(folder: File): Fragment {
        val url = (activity.application as NkProductionApp).initializer.partitionsManager.toFsUrl(folder.path)!!
        host.navController.navigate(MainNavigationArgs.fileBrowser(FileBrowserRoot(url.rootFsUrl, FsFile.fromPath(url.path, url.rootFsUrl), true, false)))
        return at(ViewIds.nfFileBrowser)
    }
}

/** The list's rows, laid out as a screen shows them. */
fun RecyclerView.rows(): List<View> {
    measure(0, 0)
    layout(0, 0, 1000, 2000)
    return (0 until childCount).map(::getChildAt)
}

fun View.title() = findViewById<TextView>(ViewIds.entryTitle).text.toString()
