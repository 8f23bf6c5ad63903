/*
 * Shows history entries as list rows and passes each row tap, long press and menu-button tap on to
 * the HistoryViewModel, so the adapter keeps no state of its own. Rows are diffed by the entry's
 * entryId, so two view states with the same id count as the same row and only their content is
 * compared.
 */
package com.zenrevan.androidclient.main.history

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.list.AppListAdapter
import app.list.KeyedDiffCallback
import app.resources3.LayoutIds
import app.ui.binding.EntryItemMenuBinding
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.filesystems.util.ui.setVisible

class HistoryAdapter(
        private val fragment: Fragment,
        private val viewModel: HistoryViewModel
) : AppListAdapter(KeyedDiffCallback { state: HistoryEntryViewState -> state.entry.entryId }) {

    // Every view type gets the same holder and row layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(parent: ViewGroup) : AppViewHolder(
            fragment, parent, LayoutIds.v_file_list_item) {

        private val binding = EntryItemMenuBinding.bind(itemView)

        override fun bindItem(item: Any) {
            // The cast throws a ClassCastException if the list holds anything other than a
            // HistoryEntryViewState.
            item as HistoryEntryViewState
            binding.entryImage.setImageResource(item.iconRes)

            binding.entryTitle.setText(item.title)
            binding.entryComment.setText(item.comment)
            binding.entryComment.setVisible()

            // Listeners are set again on every bind so that a recycled row acts on the item it now
            // shows, not on an earlier one.
            binding.root.setOnClickListener { onItemClick(it, item) }
            binding.root.setOnLongClickListener { onItemLongClick(it, item) }
            binding.entryContextMenu.setOnClickListener { onMenuClick(it, item) }
        }

        private fun onItemClick(v: View, item: HistoryEntryViewState) {
            viewModel.onItemClick(item.entry)
        }

        /**
         * Returning true consumes the long press, so no ordinary click fires after it.
         */
        private fun onItemLongClick(v: View, item: HistoryEntryViewState): Boolean {
            viewModel.onItemLongClick(item.entry)
            return true
        }

        private fun onMenuClick(v: View, item: HistoryEntryViewState) {
            // The whole view state is passed, not just the entry, so the selection keeps the
            // title, icon and url.
            viewModel.onSelect(item)
        }
    }
}
