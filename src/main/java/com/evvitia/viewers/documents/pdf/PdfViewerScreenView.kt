/*
 * Wires a RecyclerView of PDF pages to PdfViewerPresenter and pages through them with the D-pad.
 * Construction sets up the touch helper, adapter and zoom listener, then submits each list the
 * presenter posts to pages to the adapter. currentPage follows key navigation only and wraps at
 * both ends using presenter.pageCount. Host supplies the views, lifecycle owner and presenter, and
 * maps its own menu-item and presenter names onto FileViewerActionsHolder.
 */
package com.evvitia.viewers.documents.pdf

import android.view.KeyEvent
import android.view.MenuItem
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evvitia.viewers.file.actions.FileViewerActionsView
import ui.zoom.RecyclerZoomListener
import app.scrollbar.RefreshLayout
import pages.ViewerAdapter

class PdfViewerScreenView(
    private val holder: Host
) {
    /**
     * The host doubles as the actions view's FileViewerActionsHolder.
     */
    private val actionsView = FileViewerActionsView(holder)
    /**
     * Changed only by key navigation; touch scrolling does not update it.
     */
    private var currentPage = 0

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        holder.touchHelper.setup()
        holder.recyclerView.adapter = holder.adapter
        // The zoom listener works with the touch helper, and its callback shows the system UI.
        holder.recyclerView.addOnItemTouchListener(
                RecyclerZoomListener(
                        holder.recyclerView.context,
                        holder.recyclerView,
                        holder.touchHelper
                ) { holder.showSystemUi() })
    }

    private fun observeChanges() {
        val adapter = holder.adapter
        // Tied to lifecycleOwner, so LiveData delivers page lists only while the owner is active
        // and drops the observer on destroy.
        holder.presenter.pages.observe(holder.lifecycleOwner, Observer {
            adapter.submitList(it, null)
        })
    }

    private fun showNextPage() {
        // Wraps past the last page: with pageCount 5, page 4 goes to 0.
        currentPage = if (currentPage + 1 < holder.presenter.pageCount) currentPage + 1 else 0
        holder.recyclerView.scrollToPosition(currentPage)
    }

    private fun showPreviousPage() {
        // Wraps before the first page: with pageCount 5, page 0 goes to 4.
        currentPage = (if (currentPage > 0) currentPage else holder.presenter.pageCount) - 1
        holder.recyclerView.scrollToPosition(currentPage)
    }

    fun clearAdapter() {
        // Detaching the adapter lets the RecyclerView release its bound page views.
        holder.recyclerView.adapter = null
    }

    /**
     * Returns true when the key was used for paging, so the caller handles all other keys.
     */
    fun handleKey(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT -> {
                showPreviousPage()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                showNextPage()
                true
            }
            else -> false
        }
    }

    interface Host : FileViewerActionsView.FileViewerActionsHolder {
        val adapter: ViewerAdapter
        val lifecycleOwner: LifecycleOwner
        val presenter: PdfViewerPresenter
        val touchHelper: RefreshLayout
        val recyclerView: RecyclerView

        fun showSystemUi()

        // The file actions' menu items and presenters, under the names the viewer screens give them.
        val downloadMenuItem: MenuItem
        val deleteMenuItem: MenuItem
        val shareMenuItem: MenuItem
        val saveMenuItem: MenuItem
        val downloadingPresenterHost: FileDownloadingPresenter
        val deletingPresenterHost: FileDeletingPresenter
        val sharingPresenterHost: FileSharingPresenter
        val savingPresenterHost: FileSavingPresenter

        /**
         * These defaults forward the holder's properties to the host's differently named ones, so
         * a Host only has to supply the latter.
         */
        override val downloadItem: MenuItem get() = downloadMenuItem
        override val deleteItem: MenuItem get() = deleteMenuItem
        override val shareItem: MenuItem get() = shareMenuItem
        override val saveItem: MenuItem get() = saveMenuItem
        override val downloadingPresenter: FileDownloadingPresenter get() = downloadingPresenterHost
        override val deletingPresenter: FileDeletingPresenter get() = deletingPresenterHost
        override val sharingPresenter: FileSharingPresenter get() = sharingPresenterHost
        override val savingPresenter: FileSavingPresenter get() = savingPresenterHost
    }
}
