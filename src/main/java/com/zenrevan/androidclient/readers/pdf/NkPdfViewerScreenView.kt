/*
 * Serves as the host that the shared PDF viewer screen needs. It hands that viewer the view
 * model's presenters, the page adapter, the fast-scroll helper, the recycler view and menu items,
 * then builds the viewer with itself as holder. Construction sets up the toolbar's back navigation
 * and subscribes to the view model: app events go to the activity, file events to a snackbar,
 * close requests finish the activity and file names become the toolbar title. Toolbar changes are
 * posted to the toolbar's queue.
 */
package com.zenrevan.androidclient.readers.pdf

import android.view.KeyEvent
import android.view.MenuItem
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.viewers.documents.pdf.PdfViewerPresenter
import com.evvitia.viewers.documents.pdf.PdfViewerScreenView
import app.ui.binding.ImagesBinding
import app.events.UiAction as AppEvent
import app.events.ToastAction
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.scroll.RecyclerFastScrollBar
import com.zenrevan.androidclient.R.string as StringIds
import app.snackbar.SnackbarPresenter
import app.scrollbar.RefreshLayout as TouchHelper

class NkPdfViewerScreenView(
    private val activity: NkPdfViewerActivity,
    private val viewBinding: ImagesBinding,
    private val viewModel: NkPdfViewerViewModel,
) : MenuBarView(
    MenuIds.file_viewer,
    viewBinding.ilAppBar.root,
), PdfViewerScreenView.Host {

    override val presenter: PdfViewerPresenter get() = viewModel.presenter
    /**
     * Must stay above the next field: the adapter getter returns this value, so declaring it later
     * would hand RecyclerFastScrollBar a null adapter.
     */
    private val menuPresenter = PdfPageAdapter(activity, presenter)
    private val thumbnailsPresenter = RecyclerFastScrollBar(recyclerView, adapter)

    private val snackBarHandler = SnackbarPresenter(viewBinding.root)

    override val lifecycleOwner: LifecycleOwner get() = activity
    override val adapter: PdfPageAdapter get() = menuPresenter
    override val touchHelper: TouchHelper get() = thumbnailsPresenter
    override val recyclerView: RecyclerView get() = viewBinding.rvImages

    /**
     * The presenters come from the view model, while each menu item is looked up in the
     * file_viewer menu only on first access.
     */
    override val downloadingPresenter: FileDownloadingPresenter = viewModel.downloadingPresenter
    private val miDownload by lazyMenuItem(ViewIds.action_download)
    override val downloadMenuItem: MenuItem get() = miDownload
    override val downloadingPresenterHost: FileDownloadingPresenter get() = downloadingPresenter

    override val deletingPresenter: FileDeletingPresenter = viewModel.deletingPresenter
    private val miDelete by lazyMenuItem(ViewIds.action_delete)
    override val deleteMenuItem: MenuItem get() = miDelete
    override val deletingPresenterHost: FileDeletingPresenter get() = deletingPresenter

    override val sharingPresenter: FileSharingPresenter = viewModel.sharingPresenter
    private val miShare by lazyMenuItem(ViewIds.action_share)
    override val shareMenuItem: MenuItem get() = miShare
    override val sharingPresenterHost: FileSharingPresenter get() = sharingPresenter

    override val savingPresenter: FileSavingPresenter = viewModel.savingPresenter
    private val miSave by lazyMenuItem(ViewIds.action_save)
    override val saveMenuItem: MenuItem get() = miSave
    override val savingPresenterHost: FileSavingPresenter get() = savingPresenter

    /**
     * Declared after the host properties, so they are already set when the viewer receives this
     * object as its holder.
     */
    val viewer = PdfViewerScreenView(holder = this)


    init {
        initToolbar()
        observeChanges()
    }

    private fun initToolbar() {
        setupNavigation()
    }

    /**
     * The viewer calls this through the host interface, and the activity does the actual change to
     * the system UI.
     */
    override fun showSystemUi() {
        activity.showSystemUI()
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return viewer.handleKey(keyCode, event)
    }

    private fun setupNavigation() {
        val toolbar = viewBinding.ilAppBar.root
        toolbar.setNavigationIcon(DrawableIds.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeChanges() {
        // All observers use the activity as lifecycle owner, so they stop when it is destroyed.
        viewModel.appEvents.observe(lifecycleOwner, ::handle)

        presenter.loadingState.observe(lifecycleOwner) { onFeatureUnavailable() }

        viewModel.fileEvents.observe(lifecycleOwner, snackBarHandler::handle)

        viewModel.closeScreenEvents.observe(lifecycleOwner) { onFinishRequested() }

        viewModel.fileName.observe(lifecycleOwner, ::setToolbarTitle)
    }

    fun setToolbarTitle(title: String) {
        // Posting defers the title change until the toolbar's pending messages have run.
        viewBinding.ilAppBar.root.post {
            viewBinding.ilAppBar.root.title = title
        }
    }

    private fun onFinishRequested() {
        activity.finish()
    }


    /**
     * Every event still reaches the activity, even one that has already asked the activity to
     * finish.
     */
    private fun handle(event: AppEvent) {
        // An intent started with request code 141 also closes this screen
        if (event is StartIntent && event.requestCode == 141) {
            onFinishRequested()
        }
        activity.handleEvent(event)
    }

    private fun onFeatureUnavailable() {
        // The toast is routed through handle to the activity before the activity is finished.
        handle(ToastAction(ResourceUiText(StringIds.feature_not_available_now)))
        activity.finish()
    }

    fun hideToolbar() {
        // setGone hides the app bar and showToolbar undoes it with setVisible, both posted in the
        // same way as the title.
        viewBinding.ilAppBar.root.post {
            setGone(viewBinding.ilAppBar.root)
        }
    }

    fun showToolbar() {
        viewBinding.ilAppBar.root.post {
            setVisible(viewBinding.ilAppBar.root)
        }
    }
}
