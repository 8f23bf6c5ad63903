/*
 * Shows bookmarks in a list with one row per Bookmark, and passes taps and long presses on a row
 * to MainViewModel. Rows are diffed by documentId, so two items with the same documentId count as
 * the same row.
 */
package com.zenrevan.androidclient.main.bookmarks

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.list.AppListAdapter
import app.list.KeyedDiffCallback
import app.resources3.LayoutIds
import app.ui.binding.BookmarkItemBinding
import com.zenrevan.androidclient.main.MainViewModel
import com.evvitia.filesystems.util.ui.list.AppViewHolder

class BookmarksAdapter(private val fragment: Fragment, private val viewModel: MainViewModel) :
    AppListAdapter(KeyedDiffCallback(Bookmark::documentId)) {
    inner class BookmarkViewHolder(parent: ViewGroup) :
        AppViewHolder(fragment, parent, LayoutIds.v_bookmark) {
        private val binding: BookmarkItemBinding = BookmarkItemBinding.bind(itemView)

        override fun bindItem(item: Any) {
            // The cast assumes the adapter only ever holds Bookmark items; any other type throws
            // ClassCastException here.
            item as Bookmark
            binding.bookmarkTitleText.text = item.name
            binding.bookmarkSubtitleText.text = item.rootName
            // Listeners are set again on every bind, so a recycled row reports its current item
            // rather than an earlier one.
            binding.root.setOnClickListener {
                viewModel.onBookmarkClick(item)
            }
            binding.root.setOnLongClickListener {
                viewModel.onBookmarkLongClick(item)
                // Returning true marks the long press as consumed, so no ordinary click follows
                // it.
                true
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookmarkViewHolder {
        return BookmarkViewHolder(parent)
    }
}
