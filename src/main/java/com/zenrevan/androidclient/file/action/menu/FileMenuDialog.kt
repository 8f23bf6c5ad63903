/*
 * Shows a bottom sheet of file actions for one file. A header row shows the file's name and icon,
 * and the list below holds the actions provided by `FileMenuViewModel`. Picking an action
 * dismisses the sheet and returns the action type and the file through the fragment result API
 * under `FILE_ACTION_TAG`. Bookmark toggling is the one exception: it is handled in the view model
 * and does not send a result. The binding must be set in `onViewCreated` before the setup methods
 * that read it.
 */
package com.zenrevan.androidclient.file.action.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.events.ThemeColors
import imagemodel.FragmentTarget as EntryImageTarget
import app.list.AppListAdapter
import app.resources3.ColorIds
import app.resources3.LayoutIds
import app.snackbar.FileActionMenuMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.EntrySwitchBinding
import app.ui.binding.MenuListBinding as FileContextMenuBinding
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible

class FileMenuDialog : BottomSheetDialogFragment() {
    private val viewModel by viewModels<FileMenuViewModel>()

    private var viewBinding by fragmentDelegate<FileContextMenuBinding>()

    /**
     * The sheet's container is the parent of the fragment view. Fitting it to its contents and
     * expanding it shows the whole menu without the user dragging it up. If there is no view or
     * parent yet, nothing happens.
     */
    private fun expandBottomSheet() {
        (view?.parent as? View)?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.file_context_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FileContextMenuBinding.bind(view)
        setupFileInfo()
        setupList()
        // Runs after the list and header are filled, so the expanded height takes the content into
        // account.
        expandBottomSheet()
    }

    private fun setupList() {
        viewBinding.menuList.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.menuList.adapter = FileMenuAdapter().apply {
            submitList(viewModel.fileActions2)
        }
        viewBinding.menuList.isFocusable = true
        // Focus is requested in a posted runnable so it happens after the list is attached and
        // laid out, letting key or D-pad navigation start inside the menu.
        viewBinding.menuList.post {
            viewBinding.menuList.requestFocus()
        }
    }

    /**
     * The header reuses an entry row layout. Its context-menu button is hidden and the row is made
     * non-focusable so focus moves only through the actions.
     */
    private fun setupFileInfo() {
        viewBinding.fileMenuInfo.entryTitle.setText(viewModel.displayName2)
        viewBinding.fileMenuInfo.entryContextMenu.setGone()
        viewBinding.fileMenuInfo.root.isFocusable = false

        val entryImage = viewBinding.fileMenuInfo.entryImage
        val target = EntryImageTarget(entryImage, this)
        // A type-based placeholder is shown at once; the observer then swaps in the loaded image.
        // Null emissions are ignored, so the placeholder stays.
        viewModel.imageLoader.showPlaceholder(viewModel.fileType2, target)
        viewModel.imageLiveData2.observe(this) {
            it?.let { image -> viewModel.imageLoader.renderIcon(image, target) }
        }
    }

    inner class FileMenuAdapter : AppListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
            return ItemViewHolder(parent)
        }

        inner class ItemViewHolder(parent: ViewGroup) : AppViewHolder(
                this@FileMenuDialog, parent, LayoutIds.v_file_menu_item, true
        ) {

            private val viewBinding = EntrySwitchBinding.bind(itemView)

            /**
             * Captured once from the freshly inflated row, so a recycled row can be reset after it
             * was tinted red for Delete.
             */
            private val defaultTitleColors = viewBinding.entryTitle.textColors

            @Suppress("UNCHECKED_CAST")
            override fun bindItem(item: Any?) {
                bindAction(item as FileTask.Type)
            }

            /**
             * Rows are recycled, so the title color, switch listener and switch visibility are
             * reset on every bind before the per-type setup.
             */
            fun bindAction(item: FileTask.Type) {
                viewBinding.entryImage.setImageResource(FileActionMenuMap.getActionIcon(item))
                viewBinding.entryTitle.setText(FileActionMenuMap.getActionTitle(item))
                viewBinding.entryTitle.setTextColor(defaultTitleColors)
                // The listener is cleared before `isChecked` is set. Otherwise a recycled row's
                // old listener would fire and toggle the bookmark by accident.
                viewBinding.btSwitch.setOnCheckedChangeListener(null)
                viewBinding.btSwitch.setGone()
                when (item) {
                    FileTask.Type.ToggleBookmark -> {
                        viewBinding.btSwitch.setVisible()
                        viewBinding.btSwitch.isChecked = viewModel.isBookmarked()
                        viewBinding.btSwitch.setOnCheckedChangeListener { _, _ ->
                            viewModel.onBookmarkClick()
                        }
                        // Tapping anywhere on the row flips the switch, which fires its listener
                        // and calls `onBookmarkClick`; the dialog stays open and no result is
                        // sent.
                        itemView.setOnClickListener {
                            viewBinding.btSwitch.toggle()
                        }
                    }
                    FileTask.Type.Delete -> {
                        val color = ThemeColors.getColor(ColorIds.red, requireContext())
                        viewBinding.entryTitle.setTextColor(color)
                        itemView.setOnClickListener {
                            sendActionResult(item)
                        }
                    }
                    else -> {
                        itemView.setOnClickListener {
                            sendActionResult(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * The sheet is dismissed first, allowing state loss so this works even after state is saved.
     * The bundle then carries the action as a serializable enum and the file as a parcelable. A
     * listener registered for `FILE_ACTION_TAG` reads them back with the two key constants.
     */
    private fun sendActionResult(action: FileTask.Type) {
        dismissAllowingStateLoss()
        val resultBundle = Bundle()
        resultBundle.putSerializable(FILE_ACTION_KEY, action)
        resultBundle.putParcelable(FILE_ACTION_FILE, viewModel.file)
        setFragmentResult(FILE_ACTION_TAG, resultBundle)
    }

    companion object {
        const val FILE_ACTION_TAG = "FILE_ACTION_TAG"
        const val FILE_ACTION_KEY = "FILE_ACTION_KEY"
        const val FILE_ACTION_FILE = "FILE_ACTION_FILE"
    }
}
