/*
 * A base list row for a file browser that wires clicks, dims selected rows, fills in names and
 * loads icons in the background. bindIcon starts a cancellable task on taskScope that gets an icon
 * or thumbnail from the presenter's image loader and posts it to a LiveData. An observer renders a
 * posted image only if it belongs to the entry bound last. Subclasses supply the views and sizes,
 * and decide what selecting an item does.
 */
package com.evvitia.viewers.file.browser

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.browser.ImageBrowserActions
import com.evvitia.filesystems.file.cache.CachedDocument
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import display.DisplayUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import com.evvitia.filesystems.file.browser.BrowserEntry
import imagemodel.FragmentTarget as IconRequest
import imagemodel.ImageRequestCallback
import imagemodel.LoadedImage

abstract class FileBrowserItemViewHolder(
    private val fragment: Fragment,
    private val presenter: ImageBrowserActions,
    parent: ViewGroup,
    layoutRes: Int
)
    : AppViewHolder(fragment, parent, layoutRes) {

    /**
     * Holds the real name of the entry bound last, so that images still arriving for an entry this
     * row showed earlier are ignored.
     */
    private var currentRealName = ""

    /**
     * Background work posts here instead of touching views, so rendering happens on the main
     * thread through the observer.
     */
    private val imageInfoLiveData = MutableLiveData<LoadedImage>()

    protected abstract val iconView: ImageView

    protected abstract val iconSize: Int

    protected abstract val nameView: TextView?

    protected abstract val displayNameView: TextView

    protected fun handleItemSelection(item: BrowserEntry) {
        if (item.isSelectionActive) {
            onItemSelected(item)
        } else {
            presenter.deselect(item)
        }
    }

    protected open fun canSelectItem(item: BrowserEntry): Boolean = !item.isPrivate

    protected open fun bindItemState(item: BrowserEntry) {
        itemView.setOnClickListener {
            handleItemClick(item)
        }
        itemView.setOnLongClickListener {
            handleItemLongClick(item)
        }
        // For entries the presenter can open, the row looks pressed for 1000 ms.
        if (presenter.canOpen(item)) {
            itemView.isPressed = true
            itemView.postDelayed({
                itemView.isPressed = false
            }, 1000)
        }
        // Selected rows are drawn at 0.3 opacity and other rows at full opacity, which resets a
        // recycled row.
        if (presenter.isSelected(item)) {
            itemView.alpha = 0.3f
        } else {
            itemView.alpha = 1f
        }
    }

    protected abstract fun getItemIconSize(item: BrowserEntry): Int

    protected open fun bindIcon(item: BrowserEntry) {
        val iconSize = getItemIconSize(item)
        currentRealName = item.file.realName
        if (presenter.shouldCacheImage(item.file)) {
            if (!item.isDirectory) {
                presenter.imageLoader.showPlaceholder(iconSize, createIconRequest())
            }
            taskScope.onStartCancellable { progress ->
                val callback = ImageRequestCallback(iconSize)
                // Set once the real image is posted, so the delayed temporary image for a
                // directory is not posted after it.
                val viewSet = AtomicBoolean(false)
                if (item.isDirectory) { // for directories, show a temporary image if the icon is not loaded within 500 ms
                    launchBackground {
                        delay(500)
                        val loadedImage = LoadedImage(callback, item.file.realName)
                        if (!progress.isCancelled && !viewSet.get()) {
                            imageInfoLiveData.postValue(loadedImage)
                        }
                    }
                }
                val request: FileCacher.ThumbnailRequest? = if (presenter.shouldLoadThumbnail(item.file)) {
                    // The pixel size is worked out once, from the first activity's display
                    // metrics, and is kept in the companion object for all instances.
                    if (cachedIconSize == null) {
                        val displayMetrics = DisplayUtils.getDisplayMetrics(fragment.requireActivity())
                        val size = DisplayUtils.sizeInPixels(this@FileBrowserItemViewHolder.iconSize, displayMetrics)
                        cachedIconSize = size
                    }
                    FileCacher.ThumbnailRequest(CachedDocument.Type.Small, cachedIconSize!!, cachedIconSize!!)
                } else {
                    // When no thumbnail is wanted and the size is not allowed, the task ends
                    // without loading, so the placeholder stays (a directory may still get its
                    // temporary image).
                    if (!presenter.isSizeAllowed(item.file)) {
                        return@onStartCancellable
                    }
                    null
                }
                val loadedImage = presenter.imageLoader.loadIcon(item.file, request, callback, callback, progress)
                // Results from a cancelled task are dropped.
                if (!progress.isCancelled) {
                    viewSet.set(true)
                    imageInfoLiveData.postValue(loadedImage)
                }
            }.start()
            // Only one observer is kept per row, so a rebind does not stack handlers.
            imageInfoLiveData.removeObservers(this)
            imageInfoLiveData.observe(this) { imageInfo ->
                if (imageInfo.realName == currentRealName) {
                    presenter.imageLoader.renderIcon(imageInfo, createIconRequest())
                }
            }
        } else {
            // Stops any load still running from an earlier bind before the placeholder is shown.
            taskScope.cancel()
            presenter.imageLoader.showPlaceholder(iconSize, createIconRequest())
        }
    }

    protected open fun bindName(item: BrowserEntry) {
        // The sort key is used as the fallback name and is stored on the entry, so later binds
        // reuse it instead of working it out again.
        val name = item.displayName ?: presenter.getSortKey(item.file, null)
        item.displayName = name
        nameView?.text = name
    }

    protected fun bindDisplayName(item: BrowserEntry) {
        displayNameView.text = item.file.displayName
    }

    protected fun createIconRequest() = IconRequest(iconView, fragment)

    protected fun handleItemClick(item: BrowserEntry) {
        if (presenter.canPreview(item)) {
            onItemSelected(item)
        } else {
            presenter.toggleSelection(item)
        }
    }

    /**
     * Always returns true, so the long click is consumed even when the item is not checked.
     */
    protected fun handleItemLongClick(item: BrowserEntry): Boolean {
        if (presenter.isChecked(item)) {
            onItemSelected(item)
        }
        return true
    }

    protected abstract fun onItemSelected(item: BrowserEntry)

    companion object {
        // Stays null until the first thumbnail request, then holds the pixel size for both width
        // and height.
        private var cachedIconSize: Int? = null
    }
}
