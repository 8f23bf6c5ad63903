/*
 * Builds the text viewer's screen from a view binding and its view model. It exposes the model's
 * download, delete, share and save presenters and their menu items to a web-view holder helper. On
 * construction it sets up back navigation and a fast scroll bar, then observes the model for the
 * activity's lifetime. App events go to the activity, file events to a snackbar, close events
 * finish the activity, and file names become the toolbar title.
 */
package com.zenrevan.androidclient.readers.text

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.scroll.WebViewFastScrollBar
import app.snackbar.SnackbarPresenter
import app.ui.binding.WebViewBinding
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import app.events.UiAction as AppEvent
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.MenuBarView
import viewer.FileViewerWebView

class NkTextViewerScreenView(
    private val activity: NkTextViewerActivity,
    private val viewBinding: WebViewBinding,
    private val viewModel: NkTextViewerViewModel,
    private val fileUri: Uri
) : MenuBarView(MenuIds.file_viewer, viewBinding.ilAppBar.root), FileViewerWebView.Holder {

    private val context: Context = activity
    private val lifecycleOwner: LifecycleOwner = activity
    /**
     * Taps reported by the scroll bar call onClick, which asks the activity to show the system UI.
     */
    private val scrollBar = WebViewFastScrollBar(viewBinding.webView, this::onClick)
    private val snackBar = SnackbarPresenter(viewBinding.root)

    override fun getWebView(): WebView = viewBinding.webView
    override val downloadingPresenter: FileDownloadingPresenter = viewModel.downloadingPresenter
    private val miDownloadDelegate = lazyMenuItem(ViewIds.action_download)
    override val downloadItem by miDownloadDelegate
    override val deletingPresenter: FileDeletingPresenter = viewModel.deletingPresenter
    private val miDeleteDelegate = lazyMenuItem(ViewIds.action_delete)
    override val deleteItem by miDeleteDelegate
    override val sharingPresenter: FileSharingPresenter = viewModel.sharingPresenter
    private val miShareDelegate = lazyMenuItem(ViewIds.action_share)
    override val shareItem by miShareDelegate
    override val savingPresenter: FileSavingPresenter = viewModel.savingPresenter
    private val miSaveDelegate = lazyMenuItem(ViewIds.action_save)
    override val saveItem by miSaveDelegate
    override fun getUri(): Uri = fileUri

    /**
     * Declared after the presenters and menu item delegates, so those holder members are already
     * set when this helper receives the holder; moving it above them would expose them before they
     * are set.
     */
    private val menuHelper = FileViewerWebView(this)

    /**
     * Runs after every property initializer above, so the binding, scroll bar and snackbar exist
     * before they are wired up.
     */
    init {
        initialize()
        observeChanges()
    }

    private fun initialize() {
        setupNavigation()
        scrollBar.attachScrollBar()
    }

    private fun setupNavigation() {
        val toolbar = viewBinding.ilAppBar.root
        toolbar.setNavigationIcon(DrawableIds.ic_arrow_back)
        toolbar.setNavigationOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
    }

    private fun observeChanges() {
        // Observers are bound to the activity, so they stop delivering events once it is
        // destroyed.
        viewModel.appEvents.observe(lifecycleOwner, ::handle)
        viewModel.fileEvents.observe(lifecycleOwner, snackBar::handle)
        viewModel.closeScreenEvents.observe(lifecycleOwner) { closeScreen() }
        viewModel.fileName.observe(lifecycleOwner, ::setToolbarTitle)
    }

    private fun handle(uiAction: AppEvent) {
        // A started intent with request code 141 closes the viewer before the event is passed on
        if (uiAction is StartIntent) {
            if (uiAction.requestCode == 141) closeScreen()
        }
        // Every event reaches the activity, including one that has just closed the screen.
        activity.handleEvent(uiAction)
    }

    private fun closeScreen() {
        activity.finish()
    }

    private fun onClick() {
        activity.showSystemUI()
    }

    private fun setToolbarTitle(title: String) {
        val toolbar = viewBinding.ilAppBar.root
        // Posting sets the title on a later pass of the toolbar's message queue rather than during
        // the observer callback.
        toolbar.post { toolbar.title = title }
    }
}
