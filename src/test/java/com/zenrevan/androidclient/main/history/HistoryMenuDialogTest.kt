package com.zenrevan.androidclient.main.history

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.connections.FsUrl
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.sources.history.HistoryEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The history entry's menu: its actions, and the picked one handed back with the entry. */
@RunWith(RobolectricTestRunner::class)
class HistoryMenuDialogTest {
    private val url = FsUrl("file:///sdcard/Download/a.txt", "file:///sdcard", "/Download/a.txt", "", "", "Internal", 0, false)
    private val item = HistoryEntryViewState(
        R.drawable.ic_open_folder, "a.txt", "Internal",
        HistoryEntry("1", "", "file:///sdcard", "Internal", "/Download/a.txt", false, 3, 0), url
    )

    @Test
    fun pickedActionComesBackWithTheEntry() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_NoklAppTheme)
        val activity = controller.setup().get()
        var picked: Pair<Any?, Any?>? = null
        activity.supportFragmentManager.setFragmentResultListener(HistoryMenuDialog.HISTORY_ACTION_TAG, activity) { _, result ->
            picked = result.getSerializable(HistoryMenuDialog.HISTORY_ACTION_KEY) to
                result.getParcelable<HistoryEntryViewState>(HistoryMenuDialog.HISTORY_ENTRY_KEY)
        }

        val dialog = HistoryMenuDialog()
        dialog.arguments = HistoryMenuDirections.create(item).arguments
        dialog.show(activity.supportFragmentManager, "history_menu")
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        assertEquals("a.txt", root.findViewById<TextView>(ViewIds.entryTitle).text.toString())
        val list = root.findViewById<RecyclerView>(ViewIds.menu_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Open file location", "Open with"),
            rows.map { it.findViewById<TextView>(ViewIds.entryTitle).text.toString() })

        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HistoryMenuAction.OpenWith to item, picked)
    }
}
