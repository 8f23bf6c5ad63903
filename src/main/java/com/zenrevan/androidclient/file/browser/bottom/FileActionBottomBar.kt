/*
 * Drives a bottom action bar from presenter state, switching between a bar of selection actions, a
 * running task's title with a cancel item, and the navigation bar. Construction wires each mapped
 * menu item to report its action type to the presenter. It then applies every state from the
 * presenter's LiveData, plus any initial state passed in. A state with no actions shows only the
 * navigation bar. One action is treated as a task in progress, and more show the matching menu
 * items.
 */
package com.zenrevan.androidclient.file.browser.bottom

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.ui.binding.BottomBarBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evvitia.filesystems.file.browser.BottomActionBarState
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import app.snackbar.FileActionMenuMap
import app.resources3.AttrIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.events.ThemeColors

class FileActionBottomBar(
    private val fragment: Fragment,
    private val bottomBar: BottomBarBinding,
    private val navigationBar: BottomNavigationView,
    private val presenter: FileActionPresenter,
    state: BottomActionBarState? = null
) : MenuBarView(MenuIds.file_actions, bottomBar.bottomAppBar) {

    init {
        // Click listeners are attached once here, and later states only change visibility; types
        // whose menu id is absent from the menu are skipped.
        FileActionMenuMap.menuIds().entries.forEach { (type, menuId) ->
            menu.findItem(menuId)?.let {
                it.setOnMenuItemClick {
                    presenter.onFileActionClick(type)
                }
            }
        }
        // Using the view lifecycle ties observation to the fragment's view, so this bar must be
        // built after that view exists.
        presenter.state.observe(fragment.viewLifecycleOwner) {
            onStateChanged(it)
        }
        // Applies the passed state at once, without waiting for the LiveData to deliver a value.
        state?.let { onStateChanged(state) }
    }

    private fun onStateChanged(state: BottomActionBarState) {
        val bottomAppBar = bottomBar.bottomAppBar
        // Exactly one of the two bars is visible: with actions [Copy] or [Copy, Delete] the app
        // bar shows, and with [] the navigation bar shows.
        bottomAppBar.setVisibleOrGone(state.actions.isNotEmpty())
        navigationBar.setVisibleOrGone(state.actions.isEmpty())
        // A single action (a running task's) is shown as its title; the actions on a selection
        // are shown as menu items.
        val actionType = state.actions.firstOrNull()
        val workInProgress = state.actions.size == 1
        FileActionMenuMap.menuIds().entries.forEach { (type, menuId) ->
            val item = menu.findItem(menuId)
            item?.let {
                // With [Copy, Delete] both items show, but with [Copy] alone every mapped item is
                // hidden, because the title view stands in for them.
                it.isVisible = state.actions.contains(type) && !workInProgress
            }
            // The bookmark check mark is updated even while its item is hidden.
            if (type == FileTask.Type.ToggleBookmark && item != null) {
                item.isChecked = state.isBookmarked
            }
        }

        // While a task runs, its title replaces the action items and a cancel item is shown.
        if (workInProgress) {
            // Non-null here, because workInProgress means the list holds exactly one element.
            val titleRes = FileActionMenuMap.titleRes(actionType!!)
            val context = fragment.requireContext()
            val title = context.getString(titleRes).uppercase()
            val centeredActionView = bottomBar.btCenteredAction
            centeredActionView.setVisible()
            centeredActionView.text = title
            // The text colour signals whether tapping the title does anything.
            val colorRes = if (state.clickable) AttrIds.newSecondary else AttrIds.newOnPrimaryVariant
            val color = ThemeColors.resolveColor(colorRes, context)
            centeredActionView.setTextColor(color)
            if (state.clickable) {
                centeredActionView.setOnClickListener {
                    presenter.onFileActionClick(actionType)
                }
            } else {
                centeredActionView.isClickable = false
            }
            val actionCancel = menu.findItem(ViewIds.action_cancel)
            // Re-set on every state, so cancel always targets the current task's type.
            actionCancel.setOnMenuItemClick {
                presenter.cancelTask(actionType)
            }
            val cancelColor = ThemeColors.resolveColor(AttrIds.newOnPrimary, context)
            ThemeColors.tint(actionCancel.icon!!, cancelColor)
            actionCancel.isVisible = true
            actionCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        } else {
            bottomBar.btCenteredAction.setGone()
            // Leaving task mode hides both the title and the cancel item, so a finished task
            // leaves neither behind.
            menu.findItem(ViewIds.action_cancel).isVisible = false
        }
    }

    /**
     * Supplies the bar's state and receives its clicks; this bar never passes a file, so file
     * stays null.
     */
    interface FileActionPresenter {
        val state: LiveData<BottomActionBarState>

        fun onFileActionClick(type: FileTask.Type, file: FsFile? = null)

        fun cancelTask(type: FileTask.Type)
    }
}
