/*
 * Shows a bottom sheet menu for the history entry passed in the navigation arguments: a header
 * with the entry's title and icon, then one row per HistoryMenuAction. onViewCreated binds the
 * layout first, because bindHeader and setupRecyclerView both read the binding, and then pushes
 * the sheet open. Tapping a row closes the sheet and posts a fragment result carrying the chosen
 * action and the entry, which is the only way the caller learns the choice.
 */
package com.zenrevan.androidclient.main.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.list.AppListAdapter
import app.resources3.DrawableIds
import app.resources3.LayoutIds
import app.resources3.StringIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.EntrySwitchBinding
import app.ui.binding.MenuListBinding as FileContextMenuBinding
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.filesystems.util.ui.setGone

class HistoryMenuDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated; nothing may read it before that point.
     */
    private var viewBinding by fragmentDelegate<FileContextMenuBinding>()

    private val args by navArgs<HistoryMenuDialogArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.file_context_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FileContextMenuBinding.bind(view)
        bindHeader()
        setupRecyclerView()

        expandBottomSheet()
    }

    private fun expandBottomSheet() {
        // Returns quietly if the view is gone. BottomSheetBehavior.from needs the sheet's parent
        // View, so a parent that is not a View is skipped too.
        val parent = view?.parent ?: return
        if (parent is View) {
            val bottomSheetBehavior = BottomSheetBehavior.from(parent)
            // With skipCollapsed set, the sheet does not stop at its collapsed height on the way
            // down.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = 3
        }
    }

    private fun bindHeader() {
        viewBinding.fileMenuInfo.entryTitle.text = args.item.title
        // The header reuses the entry row layout. Its context-menu control is hidden and its focus
        // removed, so it is display only and focus goes to the list.
        viewBinding.fileMenuInfo.entryContextMenu.setGone()
        viewBinding.fileMenuInfo.root.isFocusable = false

        viewBinding.fileMenuInfo.entryImage.setImageResource(args.item.iconRes)
    }

    private fun setupRecyclerView() {
        viewBinding.menuList.layoutManager = LinearLayoutManager(requireContext())
        val adapter = MenuActionAdapter()
        // Each enum constant becomes one row, in declaration order.
        adapter.submitList(HistoryMenuAction.values().toList())
        viewBinding.menuList.adapter = adapter
        viewBinding.menuList.isFocusable = true
        // Posted so that focus is requested after the current message, once the list has its
        // adapter and layout manager.
        viewBinding.menuList.post {
            viewBinding.menuList.requestFocus()
        }
    }

    private fun onActionSelected(action: HistoryMenuAction) {
        // The sheet is closed first. The state-loss variant does not throw if the host's state was
        // already saved.
        dismissAllowingStateLoss()
        val result = Bundle()
        result.putSerializable(HISTORY_ACTION_KEY, action)
        result.putParcelable(HISTORY_ENTRY_KEY, args.item)
        // Whichever listener is registered under HISTORY_ACTION_TAG receives the result: the
        // action stored as Serializable and the entry as Parcelable.
        setFragmentResult(HISTORY_ACTION_TAG, result)
    }

    inner class MenuActionAdapter : AppListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuActionViewHolder {
            return MenuActionViewHolder(parent)
        }

        inner class MenuActionViewHolder(parent: ViewGroup) : AppViewHolder(this@HistoryMenuDialog, parent, LayoutIds.v_file_menu_item, true) {
            private val binding = EntrySwitchBinding.bind(itemView)
            override fun bindItem(item: Any) {
                // Only HistoryMenuAction values are submitted, so the cast holds; an item of any
                // other type would throw ClassCastException.
                bindAction(item as HistoryMenuAction)
            }

            fun bindAction(item: HistoryMenuAction) {
                when (item) {
                    HistoryMenuAction.OpenFileLocation -> {
                        binding.entryImage.setImageResource(DrawableIds.ic_open_folder)
                        binding.entryTitle.setText(StringIds.open_file_location)
                    }
                    HistoryMenuAction.OpenWith -> {
                        binding.entryImage.setImageResource(DrawableIds.ic_open_with)
                        binding.entryTitle.setText(StringIds.open_with)
                    }
                }
                // The listener is set on every bind, so a recycled row reports the item it now
                // shows rather than an earlier one.
                itemView.setOnClickListener { onItemClicked(item, it) }
            }

            private fun onItemClicked(item: HistoryMenuAction, view: View?) {
                onActionSelected(item)
            }
        }
    }

    companion object {
        // Keys of the fragment result delivered when an action is picked
        const val HISTORY_ACTION_KEY = "HISTORY_ACTION_KEY"
        const val HISTORY_ENTRY_KEY = "HISTORY_ENTRY_KEY"
        const val HISTORY_ACTION_TAG = "HISTORY_ACTION_TAG"
    }
}
