/*
 * RecyclerView adapter that shows SidebarItem entries either as grid tiles or as list rows,
 * picking the layout from presenter.viewType each time a holder is made. Both holder kinds share
 * their binding logic in DeviceViewHolder, and each subclass only supplies the views from its own
 * view binding. A row click hands its item back to presenter.setItem. The diff callback matches
 * RootItem entries by their full URL and every other entry by its icon resource, so list updates
 * animate per item instead of redrawing everything.
 */
package com.zenrevan.androidclient.main

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import app.list.AppListAdapter
import app.resources3.LayoutIds
import app.ui.binding.EntryBackgroundBinding
import app.ui.binding.EntryItemMenuBinding
import com.evvitia.filesystems.file.browser.FileBrowser
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.bindText
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import imagemodel.ImageTarget

class DevicesAdapter(
    private val fragment: Fragment,
    private val presenter: BrowserViewHost
) : AppListAdapter(diffCallback) {

	/**
	 * Binds the title, an optional subtitle, the icon and the click action; subclasses decide
	 * which views these are.
	 */
	abstract inner class DeviceViewHolder(parent: ViewGroup, layoutRes: Int) : AppViewHolder(fragment, parent, layoutRes) {
		abstract fun getImageView(): ImageView
		abstract fun getRootView(): View
		abstract fun getTitleView(): TextView
		abstract fun getCommentView(): TextView

		/**
		 * Lazy because getImageView reads the subclass's viewBinding, which is not yet assigned
		 * while this superclass is being constructed.
		 */
		private val imageTarget by lazy { ImageTarget(getImageView(), fragment) }

		override fun bindItem(item: Any) {
			// Throws ClassCastException if the list holds anything other than a SidebarItem.
			item as SidebarItem
			bindText(getTitleView(), item.title)
			item.subtitle?.let { bindText(getCommentView(), it) }
			// Visibility is reset on every bind so a recycled row does not keep a subtitle from
			// its previous item.
			setVisibleOrGone(getCommentView(), item.subtitle != null)
			// Only the placeholder from iconResId is shown; no other image is requested here.
			presenter.imageLoader.showPlaceholder(item.iconResId, imageTarget)
			getRootView().setOnClickListener { presenter.setItem(item) }
		}
	}

	inner class GridViewHolder(parent: ViewGroup) : DeviceViewHolder(parent, LayoutIds.v_server_grid_item) {
		private val viewBinding = EntryBackgroundBinding.bind(itemView)

		override fun getRootView() = viewBinding.root
		override fun getTitleView() = viewBinding.entryTitle
		override fun getImageView() = viewBinding.entryImage
		override fun getCommentView() = viewBinding.entryComment
	}

	inner class ListViewHolder(parent: ViewGroup) : DeviceViewHolder(parent, LayoutIds.v_file_list_item) {
		private val viewBinding = EntryItemMenuBinding.bind(itemView)

		/**
		 * The shared list-item layout has a context menu that device rows don't use, so it is
		 * hidden once per holder.
		 */
		init { setGone(viewBinding.entryContextMenu) }

		override fun getRootView() = viewBinding.root
		override fun getTitleView() = viewBinding.entryTitle
		override fun getImageView() = viewBinding.entryImage
		override fun getCommentView() = viewBinding.entryComment
	}

	/**
	 * Rebinds every row, so the rows are made again in the layout of the current view type.
	 */
	fun refreshItems() = notifyDataSetChanged()

	/**
	 * List maps to 0 and grid to 1, so RecyclerView never reuses a holder built for the other
	 * layout.
	 */
	override fun getItemViewType(position: Int): Int =
		if (presenter.viewType == FileBrowser.ViewType.List) 0 else 1

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
		// getItemViewType reports presenter.viewType, so a layout change makes new holders.
		return if (presenter.viewType == FileBrowser.ViewType.List) ListViewHolder(parent) else GridViewHolder(parent)
	}

	companion object {
		private val diffCallback = object : DiffUtil.ItemCallback<SidebarItem>() {
			// Two different ResourceUiText objects with the same resId count as equal even when
			// their own equals says otherwise.
			override fun areContentsTheSame(oldItem: SidebarItem, newItem: SidebarItem): Boolean {
				// Resource-based titles are equal when they point to the same string resource
				return oldItem.iconResId == newItem.iconResId &&
					(oldItem.title == newItem.title ||
						(oldItem.title is ResourceUiText && newItem.title is ResourceUiText && (oldItem.title as ResourceUiText).resId == (newItem.title as ResourceUiText).resId))
			}

			// A non-root item is identified only by its icon, so two non-root items sharing one
			// icon are treated as the same item.
			override fun areItemsTheSame(oldItem: SidebarItem, newItem: SidebarItem): Boolean {
				return if (oldItem is RootItem && newItem is RootItem) {
					oldItem.root.url.fullUrl == newItem.root.url.fullUrl
				} else {
					oldItem.iconResId == newItem.iconResId
				}
			}
		}
	}
}
