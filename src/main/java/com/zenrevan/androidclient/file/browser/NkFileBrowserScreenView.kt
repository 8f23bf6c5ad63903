/*
 * Assembles the file browser screen from a fragment, its view binding and its view model. The
 * property initializers build each helper in declaration order: first the list scroll bar, then
 * the list view that takes it, then the top, preferences, bottom, task and audio bars and a
 * snackbar presenter. The init block runs last, colouring the refresh spinner and subscribing to
 * the view model. Three streams are observed: events go to the fragment, inDownloads chooses
 * between closing and stepping back, and snackbars are shown as messages. Construction needs a
 * fragment that is attached and has a view, since requireContext and viewLifecycleOwner both throw
 * otherwise.
 */
package com.zenrevan.androidclient.file.browser

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.events.UiMessage as AdvancedEvent
import app.events.DialogMessage
import app.events.ThemeColors
import app.ui.binding.FolderListBinding
import com.zenrevan.androidclient.audio.BottomAudioBar
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.zenrevan.androidclient.file.browser.list.NkFileBrowserListAdapter
import com.zenrevan.androidclient.file.browser.prefs.FileBrowserPrefsBar
import com.zenrevan.androidclient.file.browser.top.FileBrowserTopBar
import com.zenrevan.androidclient.file.operations.tasks.FileTaskBar
import com.evvitia.filesystems.file.browser.FileBrowserListView
import app.scrollbar.RefreshLayout as FastScroller
import com.zenrevan.androidclient.R
import app.scroll.RecyclerFastScrollBar
import app.snackbar.SnackbarPresenter

class NkFileBrowserScreenView(
    private val fragment: NkFileBrowserFragment,
    private val viewBinding: FolderListBinding,
    private val viewModel: NkFileBrowserViewModel,
) {

    /**
     * Observers use the view's lifecycle, not the fragment's, so they are removed when the view is
     * destroyed.
     */
    private val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
    private val context: Context = fragment.requireContext()
    private val listAdapter: NkFileBrowserListAdapter = NkFileBrowserListAdapter(fragment, viewModel)
    private val listHelper: FastScroller = RecyclerFastScrollBar(viewBinding.rvItems, listAdapter)
    private val listView: FileBrowserListView = FileBrowserListView(
        fragment,
        viewModel,
        listAdapter,
        viewBinding.rvItems,
        viewBinding.pbProgress,
        viewBinding.tvFolderEmpty,
        viewBinding.refreshLayout,
        viewBinding.lError,
        viewBinding.tvError,
        viewBinding.btRetry,
        listHelper,
    )
    private val topBar: FileBrowserTopBar = FileBrowserTopBar(
        fragment,
        viewModel,
        fragment.noklActivity.topAppBar,
    )
    private val prefsBar: FileBrowserPrefsBar = FileBrowserPrefsBar(fragment, viewBinding.prefsBar, viewModel)
    private val bottomBar: FileActionBottomBar = FileActionBottomBar(
        fragment,
        fragment.noklActivity.bottomAppBar,
        fragment.noklActivity.bottomNavBar,
        viewModel,
    )
    private val fileTaskBar: FileTaskBar = FileTaskBar(fragment, viewBinding.fileTaskBar, viewModel)
    private val audioBar: BottomAudioBar = BottomAudioBar(fragment, viewBinding.audioBar, viewModel)

    /**
     * Snackbars are shown in the activity's coordinator container rather than in this fragment's
     * layout.
     */
    private val coordinatorHelper: SnackbarPresenter = SnackbarPresenter(fragment.noklActivity.coordinatorContainer)

    private fun applySwipeColors() {
        // The theme attribute is resolved against this fragment's context once, at construction,
        // and the single colour is applied to the refresh spinner.
        val newSecondaryColor = ThemeColors.getColorFromAttr(R.attr.newSecondary, context)
        viewBinding.refreshLayout.setColorSchemeColors(newSecondaryColor)
    }

    private fun observeChanges() {
        viewModel.events.observe(lifecycleOwner, fragment::handleEvent)
        viewModel.inDownloads.observe(lifecycleOwner, ::onCloseBrowserEvent)
        viewModel.snackbars.observe(lifecycleOwner, ::onAdvancedEvent)
    }

    private fun onAdvancedEvent(event: AdvancedEvent) {
        // Only DialogMessage values are shown; any other message type arriving on snackbars is
        // dropped without effect.
        if (event is DialogMessage) {
            coordinatorHelper.show(event)
        }
    }

    // Closing returns to the main destination; otherwise the fragment steps back once.
    private fun onCloseBrowserEvent(closeBrowser: Boolean) {
        if (closeBrowser) {
            viewModel.getNavigator().backTo(R.id.nfMain, false)
        } else {
            fragment.navigator.popBackOrFinish()
        }
    }

    /**
     * Kotlin runs initializers and init blocks in textual order, so this block must stay after
     * every property; placed earlier, context and the helpers would still be unset when it runs.
     */
    init {
        applySwipeColors()
        observeChanges()
    }
}
