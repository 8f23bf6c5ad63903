/*
 * Connects the partitions screen's widgets to PartitionsViewModel: the list adapter, top app bar
 * menu items, pull-to-refresh and the bottom file-action bar. All wiring runs from the init block
 * during construction, so an instance is only useful once the fragment's view exists. Partition
 * lists go to the adapter and view-model events go to the fragment's handleEvent. Both are
 * observed against the view lifecycle. On tablet layouts the list also takes focus.
 */
package com.zenrevan.androidclient.main.partitions

import android.view.MenuItem
import androidx.lifecycle.LifecycleOwner
import com.zenrevan.androidclient.R
import app.ui.binding.PartitionsBinding as FPartitionsBinding
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.evvitia.filesystems.util.app.DeviceUtils
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.onMenuItemClick

class PartitionsScreenView(
    private val fragment: PartitionsFragment,
    private val viewBinding: FPartitionsBinding,
    private val viewModel: PartitionsViewModel,
) : MenuBarView(R.menu.partitions, fragment.noklActivity.topAppBar) {

    private val adapter = PartitionsAdapter(fragment, viewModel)
    private val miSelectFolder: MenuItem by lazyMenuItem(R.id.miSelectFolder)
    private val miClearFolders: MenuItem by lazyMenuItem(R.id.miClearFolders)
    private val miPreferences: MenuItem by lazyMenuItem(R.id.miPreferences)
    /**
     * Lazy, so the context is first read from observeChanges during init rather than at field
     * creation.
     */
    private val shouldRequestFocus by lazy { DeviceUtils.isTabletLayout(fragment.requireContext()) }

    private val fileActionBottomBar = FileActionBottomBar(
        fragment, fragment.noklActivity.bottomAppBar, fragment.noklActivity.bottomNavBar,
        viewModel, viewModel.getFileActionButtonsState()
    )

    /**
     * Property initializers above, including the adapter and bottom bar, run before this block;
     * initViews runs before observeChanges so the adapter is attached before the first list is
     * submitted.
     */
    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        viewBinding.rvPartitions.adapter = adapter

        miSelectFolder.onMenuItemClick {
            viewModel.reloadPartitions()
        }

        miClearFolders.onMenuItemClick {
            viewModel.onClearWritableFoldersClick()
        }

        miPreferences.onMenuItemClick {
            viewModel.openDefaultFileBrowser()
        }

        viewBinding.refreshLayout.setOnRefreshListener {
            // The spinner is cleared at once, so the refresh layout never shows progress while the
            // view model reloads.
            viewBinding.refreshLayout.isRefreshing = false
            viewModel.refreshPartitionsClick()
        }
    }

    private fun observeChanges() {
        viewModel.partitions.observe(lifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.events.observe(lifecycleOwner) {
            fragment.handleEvent(it)
        }

        if (shouldRequestFocus) {
            // Posting defers the focus request until the view has been attached and laid out.
            viewBinding.rvPartitions.post {
                viewBinding.rvPartitions.requestFocus()
            }
        }
    }

    /**
     * A getter with no backing field, so reading it from init works even though it is declared
     * after the init block.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

}
