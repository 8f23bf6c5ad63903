/*
 * Binds a Material toolbar and its menu to the file browser view model. The navigation button and
 * menu clicks are forwarded to view-model actions. Each State emitted on the view model's topBar
 * LiveData redraws the title, colors, navigation icon and item visibility. Observation starts in
 * init with the fragment's viewLifecycleOwner, so the bar must be built only after the fragment's
 * view exists.
 */
package com.zenrevan.androidclient.file.browser.top

import android.view.MenuItem
import androidx.core.view.forEach
import com.google.android.material.appbar.MaterialToolbar
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragment
import com.zenrevan.androidclient.file.browser.NkFileBrowserViewModel
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import app.events.ThemeColors
import app.resources3.AttrIds
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds

class FileBrowserTopBar(
    private val fragment: NkFileBrowserFragment,
    private val viewModel: NkFileBrowserViewModel,
    private val appBar: MaterialToolbar
) : MenuBarView(MenuIds.file_browser, appBar) {
    private val miCreateFolder by lazyMenuItem(ViewIds.miCreateFolder)
    private val miCancelAction by lazyMenuItem(ViewIds.miCancel)
    private val miPasteIcon by lazyMenuItem(ViewIds.miPaste)
    private val miPasteText by lazyMenuItem(ViewIds.miPasteText)
    private val miPreferences by lazyMenuItem(ViewIds.miPreferences)
    private val miRefresh by lazyMenuItem(ViewIds.miRefresh)
    /**
     * Both colors are resolved once, at construction, from the fragment's context; requireContext
     * throws if the fragment is not attached then.
     */
    private val secondaryColor = ThemeColors.getColor(AttrIds.newSecondary, fragment.requireContext())
    private val onPrimaryColor = ThemeColors.getColor(AttrIds.newOnPrimary, fragment.requireContext())

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        appBar.setNavigationOnClickListener { viewModel.onBack() }
        miCreateFolder.setOnMenuItemClick { viewModel.onFileActionClick(FileTask.Type.CreateFolder) }
        miPasteIcon.setOnMenuItemClick { viewModel.onFileActionClick(FileTask.Type.Paste) }
        // Both paste items start the same Paste task; they differ only in when they are visible.
        miPasteText.setOnMenuItemClick { viewModel.onFileActionClick(FileTask.Type.Paste) }
        miCancelAction.setOnMenuItemClick {
            // The cancel request reaches the view model 200 ms after the click instead of inside
            // the click handler.
            appBar.postDelayed({ viewModel.onCancelTransferClick() }, 200L)
        }
        miPreferences.setOnMenuItemClick { viewModel.onPreferencesClick() }
        miRefresh.setOnMenuItemClick { viewModel.onRefresh() }
    }

    private fun observeChanges() {
        viewModel.topBar.observe(fragment.viewLifecycleOwner) { updateTopBar(it) }
    }

    private fun updateTopBar(s: State) {
        appBar.title = s.title
        appBar.subtitle = s.subtitle
        appBar.isTitleCentered = s.titleCentered

        // A centered title sends create-folder to the overflow and hides the paste icon, leaving
        // only the text item. For example, pasteButtonVisible=true with titleCentered=true shows
        // miPasteText only.
        miCreateFolder.setShowAsAction(if (s.titleCentered) MenuItem.SHOW_AS_ACTION_NEVER else MenuItem.SHOW_AS_ACTION_IF_ROOM)
        miCreateFolder.isVisible = s.createFolderButtonVisible
        miPasteIcon.isVisible = s.pasteButtonVisible && !s.titleCentered
        miPasteText.isVisible = s.pasteButtonVisible

        miCancelAction.isVisible = s.cancelFileTaskButtonVisible
        miCancelAction.title = s.cancelFileTaskButtonTitle

        // Reassigned on every update because selection mode hides the whole menu; this brings the
        // items back once selection ends.
        miPreferences.isVisible = true
        miRefresh.isVisible = true

        if (s.selectionModeEnabled) {
            appBar.setTitleTextColor(secondaryColor)
            appBar.setNavigationIcon(DrawableIds.ic_close_black)
            appBar.setNavigationIconTint(secondaryColor)
            // This also hides the items made visible above, so selection mode shows an empty menu
            // whatever the State flags say.
            menu.forEach { it.isVisible = false }
        } else {
            appBar.setTitleTextColor(onPrimaryColor)
            appBar.setNavigationIcon(DrawableIds.ic_arrow_back)
            appBar.setNavigationIconTint(onPrimaryColor)
        }

        // This runs after either branch has set an icon, so a hidden back button also removes the
        // close icon in selection mode.
        if (!s.backButtonVisible) {
            appBar.navigationIcon = null
        }
    }

    /**
     * A full snapshot of the bar; updateTopBar reapplies every field on each emission.
     */
    data class State(
        val title: String,
        val subtitle: String,
        val titleCentered: Boolean,
        val selectionModeEnabled: Boolean,
        val backButtonVisible: Boolean,
        val createFolderButtonVisible: Boolean,
        val cancelFileTaskButtonVisible: Boolean,
        val cancelFileTaskButtonTitle: String,
        val pasteButtonVisible: Boolean
    )
}
