/*
 * Connects a browser presenter's LiveData streams to a RecyclerView file list, choosing between a
 * list and a grid layout and switching the loading, empty and error views. Construction runs
 * setupRefresh and then observeChanges, so the layout is built at once and rebuilt whenever
 * layoutModeChanged fires. The grid column count comes from the display width and fixed dp sizes.
 * A span rule makes the first file after a run of folders start a new row. The observers are bound
 * to the fragment's view lifecycle, so the fragment's view must exist when this class is built.
 */
package com.evvitia.filesystems.file.browser

import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvitia.filesystems.util.ui.bindText
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisibility
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import app.events.ThemeColors as DisplayUtils
import app.list.AppListAdapter
import app.list.GridSpacingItemDecoration
import com.evvitia.filesystems.file.browser.BrowserEntry
import presenter.BrowserPresenter
import com.evvitia.filesystems.file.browser.ListState as FileBrowserList
import app.scrollbar.RefreshLayout

class FileBrowserListView(
    private val fragment: Fragment,
    private val presenter: BrowserPresenter,
    private val adapter: AppListAdapter,
    private val rvItems: RecyclerView,
    private val progressBar: ProgressBar,
    private val tvFolderEmpty: TextView,
    private val srlRefresh: SwipeRefreshLayout,
    private val lError: ViewGroup,
    private val tvError: TextView,
    private val btRetry: Button,
    private val scrollBar: RefreshLayout,
) {

    /**
     * Read once at construction, so every observer is tied to the view that exists at that moment.
     */
    private val viewLifecycleOwner = fragment.viewLifecycleOwner

    private val context = fragment.requireContext()

    /**
     * The paddings and the minimum item width below are dp values converted to pixels for this
     * display.
     */
    private val displayMetrics = DisplayUtils.getDisplayMetrics(fragment.requireActivity())
    private val largePadding = DisplayUtils.dpToPx(12, displayMetrics)
    private val smallPadding = DisplayUtils.dpToPx(4, displayMetrics)
    private val mediumPadding = DisplayUtils.dpToPx(8, displayMetrics)

    private val minItemWidth = DisplayUtils.dpToPx(120, displayMetrics)
    private val displayWidth = displayMetrics.widthPixels
    private val isTablet = DisplayUtils.isTablet(fragment.requireContext())

    /**
     * Adds columns while one more still fits, and returns at least 1. With item 120px, large 12px,
     * small 4px and a display of 400px: 3 columns need 392px and fit, 4 need 516px and don't, so
     * the result is 3.
     */
    private fun computeColumnCount(): Int {
        var columnCount = 1
        while (true) {
            val width = computeListWidth(
                minItemWidth, largePadding, smallPadding, columnCount + 1
            )
            if (width > displayWidth) {
                return columnCount
            }
            columnCount++
        }
    }

    private fun computeListWidth(
        minItemWidth: Int, largePadding: Int, smallPadding: Int, columnCount: Int
    ): Int {
        // Total width of the item columns, the outer padding on both sides and one small gap
        // between each pair of columns.
        return minItemWidth * columnCount + 2 * largePadding + smallPadding * (columnCount - 1)
    }

    private fun createLayoutManager(viewType: FileBrowser.ViewType): RecyclerView.LayoutManager {
        // The count is captured first, and index 0 is removed each time, because the list of
        // decorations shrinks as each one is removed.
        val decorationCount = rvItems.itemDecorationCount
        // Clear item decorations
        for (i in 0 until decorationCount) {
            rvItems.removeItemDecorationAt(0)
        }
        // List mode gets no spacing decoration, since all decorations were just removed.
        if (viewType != FileBrowser.ViewType.Grid) {
            return LinearLayoutManager(context)
        }
        val columnCount = computeColumnCount()
        val manager = GridLayoutManager(context, columnCount)

        val decoration = GridSpacingItemDecoration(
            columnCount, smallPadding, displayWidth, mediumPadding
        )
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The last folder before the first file takes the rest of its row,
            // so files start on a new row
            override fun getSpanSize(position: Int): Int {
                // The last item has no next item to compare against, so it always takes one
                // column.
                if (position > adapter.itemCount - 2) {
                    return 1
                }
                val current = adapter.getItemOrNull(position)
                if (current !is BrowserEntry) {
                    return 1
                }
                // An entry without a file counts as a normal single cell.
                val currentIsFolder = current.file?.isFolderOrFolderLink ?: return 1
                if (!currentIsFolder) {
                    return 1
                }
                val next = adapter.getItemOrNull(position + 1)
                if (next !is BrowserEntry) {
                    return 1
                }
                val nextIsFolder = next.file?.isFolderOrFolderLink ?: return 1
                if (nextIsFolder) {
                    return 1
                }
                // Fills the rest of the current row, on the assumption that every earlier item
                // took one column. With 3 columns and a folder at position 4 followed by a file, 4
                // % 3 = 1, so the span is 2 and the file at position 5 starts a new row.
                return columnCount - ((position + columnCount) % columnCount)
            }
        })
        // Grid spacing is added only in grid mode.
        rvItems.addItemDecoration(decoration)
        return manager
    }

    init {
        setupRefresh()
        observeChanges()
    }

    private fun setupRefresh() {
        srlRefresh.setOnRefreshListener {
            // The swipe spinner is turned off at once; load progress is shown through progressBar,
            // driven by isLoading.
            srlRefresh.isRefreshing = false
            presenter.reload()
        }
        resetLayout()
    }

    private fun observeChanges() {
        // Refresh is turned on or off again on every load-state change, following
        // presenter.isRefreshDisabled.
        presenter.loadStateChanged.observe(viewLifecycleOwner) {
            updateRefreshEnabled()
        }
        presenter.layoutModeChanged.observe(viewLifecycleOwner) {
            resetLayout()
        }
        presenter.newItems.observe(viewLifecycleOwner) {
            onNewItemsList(it)
        }
        presenter.isLoading.observe(viewLifecycleOwner) {
            progressBar.setVisibility(it)
        }
    }

    private fun onNewItemsList(state: FileBrowserList) {
        // The scroll bar is hidden while the first load has nothing to show yet.
        if (state.isLoading && state.items.isEmpty()) {
            scrollBar.hide()
        }
        // This callback runs after the adapter has applied the new list, so positions are up to
        // date.
        adapter.submitList(state.items) {
            if (rvItems.layoutManager is GridLayoutManager) {
                // Grid spacing depends on item positions, which the new list may have shifted.
                rvItems.invalidateItemDecorations()
            }
            // On tablets, focus moves to the list only once a non-empty list has finished loading.
            if (isTablet && !state.isLoading && state.items.isNotEmpty()) {
                rvItems.requestFocus()
            }
            if (state.items.isNotEmpty()) {
                val urls = presenter.currentItems
                if (urls.isNotEmpty()) {
                    // Scrolls to the first item whose full URL is in presenter.currentItems; if no
                    // item matches, the scroll position is left as it is.
                    val position = state.items.indexOfFirst {
                        urls.contains(it.file.url.fullUrl)
                    }
                    if (position >= 0) {
                        rvItems.scrollToPosition(position)
                    }
                }
            }
        }
        // The empty-folder message appears only when there are no items, nothing is loading and
        // there is no error.
        val showEmptyList = state.items.isEmpty() && !state.isLoading && state.error == null
        tvFolderEmpty.setVisibleOrGone(showEmptyList)
        // The list stays visible while loading, even when it is empty.
        val showRecycler = state.items.isNotEmpty() || state.isLoading
        rvItems.setVisibility(showRecycler)
        state.error?.let {
            lError.setVisible()
            tvError.bindText(it.errorText)
            btRetry.bindText(it.retryText)
            // The retry click handler is replaced each time an error state arrives, so it always
            // runs the latest retryAction.
            btRetry.setOnClickListener { _ -> it.retryAction() }
        } ?: run {
            lError.setGone()
        }
    }

    private fun resetLayout() {
        updateLayoutManager()
        // The adapter is attached again after the new layout manager is in place.
        rvItems.adapter = adapter
    }

    private fun updateRefreshEnabled() {
        srlRefresh.isEnabled = !presenter.isRefreshDisabled
    }

    fun updateLayoutManager() {
        // The old manager is detached before createLayoutManager strips the decorations and builds
        // the new one.
        rvItems.layoutManager = null
        rvItems.layoutManager = createLayoutManager(presenter.viewType)
        // Item animations run only in list mode with animations enabled; an existing animator is
        // kept rather than replaced.
        if (presenter.viewType != FileBrowser.ViewType.Grid && !presenter.isAnimationDisabled) {
            if (rvItems.itemAnimator == null) {
                rvItems.itemAnimator = DefaultItemAnimator()
            }
        } else {
            rvItems.itemAnimator = null
        }
        // The custom scroll bar is reset and attached to the refresh layout again after every
        // layout change.
        scrollBar.reset()
        scrollBar.attachTo(srlRefresh)
    }
}
