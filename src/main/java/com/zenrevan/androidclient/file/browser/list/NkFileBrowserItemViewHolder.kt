/*
 * Abstract list and grid row holder that adds selection marks, selection toggling and
 * background-computed folder subtitles to the base browser holder. A full bind goes through
 * updateComment, and a payload bind goes straight to bindPartial. bindPartial always rebinds name,
 * state, click listeners and selection icon, then the subtitle or the icon depending on the
 * payload. Subtitle work runs in itemTaskScope, which is cancelled in releaseResources, and its
 * result reaches the row through a LiveData observed with this holder as owner. Subclasses supply
 * the optional selection icon and check button.
 */
package com.zenrevan.androidclient.file.browser.list

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.file.browser.BrowserEntry
import com.evvitia.filesystems.file.browser.FileBrowser
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import com.evvitia.viewers.file.browser.FileBrowserItemViewHolder
import app.snackbar.FileActionMenuMap
import presenter.BrowserPresenter
import app.resources3.DrawableIds
import app.resources3.DrawableIds2 as SelectionDrawableIds
import app.resources3.ViewIds

abstract class NkFileBrowserItemViewHolder constructor(
    fragment: Fragment,
    private val browserPresenter: BrowserPresenter,
    parent: ViewGroup,
    layoutResId: Int
) : FileBrowserItemViewHolder(fragment, browserPresenter, parent, layoutResId) {

    /**
     * Returned as iconSize whatever the item.
     */
    private val defaultIconSize = 36

    private val itemTaskScope = TaskScope()

    /**
     * The subtitle LiveData this row currently observes, kept so a rebind can detach it before
     * binding another entry.
     */
    private var subtitleProgress: MutableLiveData<String?>? = null

    protected abstract val iconView2: ImageView?
    protected abstract val checkButton: ImageButton?

    override fun onItemSelected(item: BrowserEntry) {
        // Toggles first so the icon rebind and the presenter both see the new selection.
        item.selected = !item.selected
        bindPartial(item, NkFileBrowserListAdapter.PartialUpdate.Icon)
        browserPresenter.selectionChanged(item)
    }

    open fun updateComment(item: BrowserEntry) {
        bindPartial(item, NkFileBrowserListAdapter.PartialUpdate.Comment)
        bindIcon(item)
    }

    override fun bindItem(item: Any?) {
        // The item must be a BrowserEntry, or the cast throws.
        updateComment(item as BrowserEntry)
    }

    override fun bindWithPayload(item: Any?, payload: Any?) {
        // A null payload throws here.
        bindPartial(item as BrowserEntry, payload!!)
    }

    override fun getItemIconSize(item: BrowserEntry): Int {
        return FileActionMenuMap.iconRes(item.file)
    }

    override val iconSize: Int get() {
        return defaultIconSize
    }

    protected open fun bindClickListeners(item: BrowserEntry) {
        checkButton?.setOnClickListener { handleItemSelection(item) }
        // The check button is hidden for entries that cannot be selected.
        checkButton?.setVisibleOrGone(canSelectItem(item))
        checkButton?.nextFocusRightId = ViewIds.bottomNavigationBar
    }

    open fun bindPartial(item: BrowserEntry, payload: Any) {
        bindDisplayName(item)
        bindItemState(item)
        bindClickListeners(item)
        bindSelectionIcon(item)
        // Other payloads get only the common rebinding above.
        when (payload) {
            NkFileBrowserListAdapter.PartialUpdate.Comment -> {
                bindSubtitle(item)
            }
            NkFileBrowserListAdapter.PartialUpdate.Icon -> {
                bindIcon(item)
            }
        }
    }

    protected open fun bindSelectionIcon(item: BrowserEntry) {
        val entrySelectionIcon = iconView2
        // Hidden first so that non-selectable entries end hidden on a recycled view.
        entrySelectionIcon?.setGone()
        if (entrySelectionIcon != null) {
            if (item.selectable) {
                entrySelectionIcon.setVisible()
                if (item.selected) {
                    entrySelectionIcon.setImageResource(DrawableIds.ic_selected_grid_entry)
                } else {
                    entrySelectionIcon.setImageResource(SelectionDrawableIds.ic_not_selected_entry)
                }
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        itemTaskScope.cancel()
    }

    override fun bindItemState(item: BrowserEntry) {
        super.bindItemState(item)
        // Both flags are reset for recycled views: grid marks a selection with activated, and list
        // marks it with selected.
        itemView.isActivated = false
        itemView.isSelected = false
        if (item.selected) {
            if (browserPresenter.viewType == FileBrowser.ViewType.Grid) {
                itemView.isActivated = true
            } else {
                itemView.isSelected = true
            }
        }
    }

    override fun bindIcon(item: BrowserEntry) {
        val typeList = browserPresenter.viewType == FileBrowser.ViewType.List
        // In list mode a selected row shows the selected placeholder in place of the file icon.
        // Grid mode keeps the file icon and shows selection through iconView2.
        if (item.selected && typeList) {
            browserPresenter.imageLoader.showPlaceholder(DrawableIds.ic_selected_entry, createIconRequest())
        } else {
            super.bindIcon(item)
        }
    }

    open fun bindSubtitle(item: BrowserEntry) {
        // Detaching the old LiveData stops a slow result for a previously bound entry from
        // overwriting this row's text.
        subtitleProgress?.removeObservers(this)
        subtitleProgress = null
        bindName(item)
        nameView?.setVisible()
        val subtitle = item.subtitle
        val nullOrEmpty = subtitle.isNullOrEmpty()
        // Folders without a subtitle get one computed in the background.
        if (nullOrEmpty && item.file.isFolderOrFolderLink) {
            // Starts empty so the row's text is cleared until the computed subtitle arrives.
            val progressDescription = MutableLiveData<String?>().apply { value = "" }
            subtitleProgress = progressDescription
            itemTaskScope.onStartCancellable {
                val description = browserPresenter.subtitleOf(item.file, it)
                // Results of cancelled work are dropped, and postValue is used because this runs
                // off the main thread.
                if (!it.isCancelled) {
                    progressDescription.postValue(description)
                }
            }.withOnError {
            }.start()
            progressDescription.observe(this) {
                // Storing the result on the entry lets later binds skip the background work once
                // the subtitle is non-empty.
                item.subtitle = it
                nameView?.text = it
            }
        }
    }
}
