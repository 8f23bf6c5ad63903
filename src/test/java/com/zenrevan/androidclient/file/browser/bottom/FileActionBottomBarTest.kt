package com.zenrevan.androidclient.file.browser.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.resources3.LayoutIds
import app.resources3.ViewIds
import app.ui.binding.BottomBarBinding
import com.evvitia.filesystems.file.browser.BottomActionBarState
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevan.androidclient.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The browser's bottom bar: a running action (here paste) replaces the navigation bar. */
@RunWith(RobolectricTestRunner::class)
class FileActionBottomBarTest {
    class BarsFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            inflater.inflate(LayoutIds.v_bottom_browser_bars, container, false)
    }

    private class Presenter : FileActionBottomBar.FileActionPresenter {
        override val state = MutableLiveData<BottomActionBarState>()
        val clicks = mutableListOf<String>()

        override fun onFileActionClick(type: FileTask.Type, file: FsFile?) {
            clicks += "click $type"
        }

        override fun cancelTask(type: FileTask.Type) {
            clicks += "cancel $type"
        }
    }

    @Test
    fun pasteShowsItsTitleAndCancelInsteadOfTheNavigationBar() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_NoklAppTheme)
        val activity = controller.setup().get()
        val fragment = BarsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = BottomBarBinding.bind(fragment.requireView())
        val navigationBar = BottomNavigationView(activity)
        val presenter = Presenter()
        FileActionBottomBar(fragment, binding, navigationBar, presenter)

        presenter.state.value = BottomActionBarState(listOf(FileTask.Type.Paste), clickable = true, isBookmarked = false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, binding.bottomAppBar.visibility)
        assertEquals(View.GONE, navigationBar.visibility)
        assertEquals("PASTE", binding.btCenteredAction.text.toString())
        binding.btCenteredAction.performClick()
        val menu = binding.bottomAppBar.menu
        assertEquals(false, menu.findItem(ViewIds.action_paste).isVisible)
        val cancel = menu.findItem(ViewIds.action_cancel)
        assertEquals(true, cancel.isVisible)
        menu.performIdentifierAction(ViewIds.action_cancel, 0)
        assertEquals(listOf("click Paste", "cancel Paste"), presenter.clicks)

        // Nothing to act on: the navigation bar comes back.
        presenter.state.value = BottomActionBarState(emptyList(), clickable = false, isBookmarked = false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, binding.bottomAppBar.visibility)
        assertEquals(View.VISIBLE, navigationBar.visibility)
        assertEquals(View.GONE, binding.btCenteredAction.visibility)
        assertEquals(false, menu.findItem(ViewIds.action_cancel).isVisible)
    }
}
