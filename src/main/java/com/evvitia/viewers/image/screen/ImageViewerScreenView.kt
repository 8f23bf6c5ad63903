/*
 * Runs a paged image viewer on a ViewPager2, taking its menu items, adapter, presenter and pager
 * from a Host. The constructor sets the title, menu and pager first, then observes the presenter's
 * image list. After each new list is committed, the pager either jumps once to the presenter's
 * pending index or retitles the selected page. Selecting a page writes the position back to the
 * presenter, retitles and refreshes, and on Android TV binds the visible holder. D-pad left and
 * right step through the pages and wrap at both ends.
 */
package com.evvitia.viewers.image.screen

import android.view.KeyEvent
import android.view.MenuItem
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.list.AppListAdapter
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import imageitems.FileItem
import imageitems.ImageItem as ListItem
import imageitems.OtherItem
import imageitems.NameItem as TextItem
import app.refcache.ViewPagerHelper as PagerUtils

class ImageViewerScreenView(
    private val host: Host
) {
    interface Host {
        val repeatMenuItem: MenuItem
        val shuffleMenuItem: MenuItem
        val playMenuItem: MenuItem
        val infoMenuItem: MenuItem
        val adapter: AppListAdapter
        val lifecycleOwner: LifecycleOwner
        val presenter: ImageViewerPresenter
        val pager: ViewPager2

        fun refreshPager()

        fun bindHolder(holder: AppViewHolder)

        fun setTitle(title: String)

        fun setToolbarTitle(title: String)

        /** Shows the system bars, which hide again after a delay. */
        fun showSystemUi()
    }

    /**
     * setupPager runs before observeChanges so the adapter is already on the pager when the first
     * list arrives and setCurrentItem has pages to move to.
     */
    init {
        setupPager()
        observeChanges()
    }

    private fun initMenu() {
        // Each menu item is tied to one presenter check for its visibility and one presenter
        // action for its click; for example the repeat item follows canDownload and downloads the
        // selected image.
        host.repeatMenuItem.isVisible = host.presenter.canDownload()
        host.infoMenuItem.isVisible = host.presenter.isSharingAvailable()
        host.playMenuItem.isVisible = host.presenter.canShare()
        host.shuffleMenuItem.isVisible = host.presenter.canSave()
        host.repeatMenuItem.setOnMenuItemClick {
            host.presenter.downloadSelectedImage()
        }
        host.infoMenuItem.setOnMenuItemClick {
            host.presenter.deleteSelectedImage()
        }
        host.playMenuItem.setOnMenuItemClick {
            host.presenter.shareImage()
        }
        host.shuffleMenuItem.setOnMenuItemClick {
            host.presenter.saveImage()
        }
    }

    private fun setupPager() {
        host.setTitle("")
        initMenu()
        host.refreshPager()
        PagerUtils.configurePager(host.pager)
        // A limit of 1 keeps one page on each side of the current page laid out.
        host.pager.offscreenPageLimit = 1
        host.pager.adapter = host.adapter
        host.pager.apply {
            setOnClickListener { host.refreshPager() }
            registerOnPageChangeCallback(PageChangeListener())
        }
    }

    private fun observeChanges() {
        host.presenter.images.observe(host.lifecycleOwner) { refreshedImages ->
            host.adapter.submitList(refreshedImages) {
                // This is read inside the commit callback, so the new list has already been
                // applied to the adapter.
                val selectedIndex = host.presenter.selectedIndex
                // The folder's list moves the pager once to the opened image, whatever page the
                // placeholder had selected.
                if (refreshedImages.getOrNull(host.presenter.currentIndex) is FileItem) {
                    host.pager.setCurrentItem(host.presenter.currentIndex, false)
                    // Setting -1 makes getOrNull return null on every later list, so the jump to
                    // the opened image happens only once.
                    host.presenter.currentIndex = -1
                } else if (selectedIndex != null) {
                    setTitleForPosition(selectedIndex)
                }
            }
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            host.presenter.selectedIndex = position
            setTitleForPosition(position)
            host.refreshPager()
            // The holder at the new position is bound explicitly here; runCatching swallows any
            // failure of the child lookup, and the safe casts skip binding when the view or holder
            // is not the expected type.
            if (host.presenter.isOnAndroidTv()) {
                runCatching {
                    val recyclerView = host.pager.getChildAt(0) as? RecyclerView
                    (recyclerView?.findViewHolderForAdapterPosition(position) as? AppViewHolder)?.let {
                        host.bindHolder(it)
                    }
                }
            }
        }
    }

    private fun showPreviousPage() {
        host.pager.adapter?.apply {
            val firstPage = 0
            // With 5 items lastPage is 4, so pressing left on page 0 goes to page 4.
            val lastPage = itemCount - 1
            if (host.pager.currentItem > firstPage) {
                host.pager.currentItem--
            } else {
                host.pager.currentItem = lastPage
            }
        }
    }

    private fun showNextPage() {
        host.pager.adapter?.apply {
            val firstPage = 0
            // With 5 items, pressing right on page 4 goes back to page 0.
            val lastPage = itemCount - 1
            if (host.pager.currentItem < lastPage) {
                host.pager.currentItem++
            } else {
                host.pager.currentItem = firstPage
            }
        }
    }

    private fun setTitleForPosition(position: Int) {
        // An OtherItem or a missing item at the position returns early and leaves the current
        // title unchanged.
        val listItem = host.adapter.getItemOrNull(position) as ListItem?
        val title = when (listItem) {
            is FileItem -> {
                listItem.file.realName
            }
            is TextItem -> {
                listItem.name
            }
            is OtherItem -> {
                return
            }
            null -> {
                return
            }
        }
        host.setTitle(title)
    }

    fun releaseAdapter() {
        // Clearing the adapter means the pager no longer holds a reference to it.
        host.pager.adapter = null
    }

    /**
     * Returns true only for d-pad left and right, so every other key is left to its default
     * handling; the event itself is not read.
     */
    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                showPreviousPage()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                showNextPage()
            }
            else -> return false
        }
        return true
    }
}
