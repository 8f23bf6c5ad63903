/*
 * Binds the main tab's UI to MainViewModel: top-bar menu items, two device lists, the bookmarks
 * list, the file-sharing bar and a file-action bottom bar. Construction runs initViews and then
 * observeChanges. initViews attaches adapters, layout managers and click handlers that call back
 * into the view model. observeChanges subscribes to view-model LiveData and pushes each value into
 * an adapter, a view or a menu item. All observers use the fragment's view lifecycle owner, which
 * is captured once at construction.
 */
package com.zenrevan.androidclient.main

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.ThemeColors
import app.resources3.MenuIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.ui.binding.SharingBinding
import com.zenrevan.androidclient.file.browser.bottom.FileActionBottomBar
import com.zenrevan.androidclient.main.bookmarks.BookmarksAdapter
import com.evvitia.filesystems.file.browser.FileBrowser
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.emptyText
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import com.evvitia.filesystems.util.ui.setPresence
import com.evvitia.filesystems.util.ui.setText
import com.evvitia.filesystems.util.ui.setVisible
import kotlin.math.roundToInt

class MainScreenView(
    private val fragment: MainFragment,
    private val viewBinding: SharingBinding,
    private val viewModel: MainViewModel,
) : MenuBarView(
    MenuIds.main_tab,
    fragment.noklActivity.topAppBar
) {

    private val fragmentContext get() = fragment.requireContext()
    /**
     * Read once here, so an instance must be built while the fragment has a view; Fragment throws
     * when its view lifecycle owner is requested without one.
     */
    private val viewLifecycleOwner = fragment.viewLifecycleOwner

    /**
     * Each device list gets its own adapter, so every submitList reaches only the RecyclerView
     * that adapter is attached to.
     */
    private val noklDevicesAdapter = DevicesAdapter(fragment, viewModel)
    private val goodSyncDevicesAdapter = DevicesAdapter(fragment, viewModel)
    private val bookmarksAdapter = BookmarksAdapter(fragment, viewModel)
    /**
     * Evaluated on first use, which is the first setupRecyclerView call during init, and then
     * reused for every later setup.
     */
    private val shouldRequestFocus by lazy {
        ThemeColors.isFocusAllowed(fragmentContext)
    }

    private val miRefresh by lazyMenuItem(ViewIds.miRefresh)
    private val miPreferences by lazyMenuItem(ViewIds.miPreferences)
    private val miShowGoodSyncDevices by lazyMenuItem(ViewIds.miShowGoodSyncDevices)
    private val miShowOfflineDevices by lazyMenuItem(ViewIds.miShowOfflineDevices)

    private val fileActionBottomBar = FileActionBottomBar(
        fragment,
        fragment.noklActivity.bottomAppBar,
        fragment.noklActivity.bottomNavBar,
        viewModel
    )

    /**
     * initViews runs first so adapters and layout managers are attached before any observer
     * submits a list or toggles a view.
     */
    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        // The root is only made visible here, never hidden, so without accounts it keeps whatever
        // visibility the layout gives it.
        if (viewModel.isAccountsPresent) {
            viewBinding.root.setVisible()
        }
        fragment.noklActivity.topAppBar.title = fragment.getString(StringIds.explorer)

        miRefresh.setOnMenuItemClick { viewModel.reload() }
        miPreferences.setOnMenuItemClick { viewModel.navigateToSettings() }
        miShowGoodSyncDevices.setOnMenuItemClick { viewModel.onShowGoodSyncDevicesClick() }
        // This item's checked state follows goodSyncDevicesShown, while the GoodSync item's
        // checked state follows goodSyncVisible through showGoodSyncDevices.
        miShowOfflineDevices.setOnMenuItemClick { viewModel.toggleGoodSyncDevicesShown() }

        setupDeviceLists()
        viewBinding.srlRefresh.setOnRefreshListener {
            viewModel.reload()
        }

        viewBinding.rvBookmarks.apply {
            layoutManager = LinearLayoutManager(fragment.requireContext())
            // With nested scrolling off, the bookmarks list leaves scrolling to its enclosing
            // container.
            isNestedScrollingEnabled = false
            adapter = bookmarksAdapter
        }

        viewBinding.fileSharingBar.sbState.setOnClickListener {
            viewModel.serverPresenter.toggleServer()
        }
    }

    private fun setupDeviceLists() {
        setupRecyclerView(viewBinding.rvNoklDevices, noklDevicesAdapter)
        setupRecyclerView(viewBinding.rvGoodSyncDevices, goodSyncDevicesAdapter)
    }

    /**
     * Called again on every info message and each time the GoodSync list is shown, so repeated
     * calls must stay harmless. The adapter is reassigned, list mode gets a new linear manager,
     * and grid mode updates the span in place.
     */
    private fun setupRecyclerView(view: RecyclerView, devicesAdapter: DevicesAdapter) {
        view.apply {
            adapter = devicesAdapter
            if (viewModel.viewType == FileBrowser.ViewType.List) {
                layoutManager = LinearLayoutManager(fragmentContext)
            } else {
                setupGridLayout(view)
            }

            devicesAdapter.refreshItems()
            if (shouldRequestFocus) {
                // post defers the focus request until after the queued layout work, so focus lands
                // on a laid-out list.
                post {
                    requestFocus()
                }
            }
        }
    }

    private fun setupGridLayout(view: RecyclerView) {
        val activity = fragment.requireActivity()
        val displayMetrics = ThemeColors.displayMetricsOf(activity)
        // Column count derived from the screen width; falls back to two columns
        val columns = ThemeColors.pixelsToDp(
            displayMetrics.widthPixels,
            displayMetrics
        ) / 180f
        // Worked example: if pixelsToDp returns 411, 411/180 ≈ 2.28 rounds to 2, and 1260 gives 7.
        // Below 270 the rounded value is 1 or 0, and takeIf falls back to 2.
        val columnsRounded = columns.roundToInt().takeIf { it > 1 } ?: 2

        val layoutManager = view.layoutManager
        // An existing grid manager is kept and only its span count changes. A linear manager left
        // from list mode is replaced.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount = columnsRounded
        } else {
            view.layoutManager = GridLayoutManager(
                fragmentContext,
                columnsRounded
            )
        }
    }

    /**
     * The header, list and menu check mark all follow the same flag. The list is only rebuilt when
     * shown, which picks up any layout change made while it was hidden.
     */
    private fun showGoodSyncDevices(show: Boolean) {
        viewBinding.tvGoodSyncDevices.setPresence(show)
        viewBinding.rvGoodSyncDevices.setPresence(show)
        miShowGoodSyncDevices.isChecked = show
        if (show) {
            setupRecyclerView(viewBinding.rvGoodSyncDevices, goodSyncDevicesAdapter)
        }
    }

    private fun observeChanges() {
        viewModel.rootItems.observe(
            viewLifecycleOwner,
            Observer {
                noklDevicesAdapter.submitList(it)
            }
        )

        viewModel.remoteRoots.observe(
            viewLifecycleOwner,
            Observer {
                goodSyncDevicesAdapter.submitList(it)
            }
        )

        // The message content is ignored; any emission re-runs layout setup for both device lists.
        viewModel.infoMessages.observe(viewLifecycleOwner) {
            setupDeviceLists()
        }

        viewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer {
                viewBinding.srlRefresh.isRefreshing = it
            }
        )

        viewModel.bookmarksLive.observe(
            viewLifecycleOwner,
            Observer {
                bookmarksAdapter.submitList(it)
            }
        )

        viewModel.events.observe(
            viewLifecycleOwner,
            Observer {
                fragment.handleEvent(it)
            }
        )

        viewModel.commonAuthRequest.observe(
            viewLifecycleOwner,
            Observer<AuthRequest> {
                // Each auth request received is handed straight back to the view model.
                viewModel.onAuthRequestResult(it)
            }
        )

        viewModel.serverPresenter.sharingRootVisible.observe(
            viewLifecycleOwner,
            Observer {
                viewBinding.fileSharingBar.root.setPresence(it)
            }
        )

        viewModel.serverPresenter.messages.observe(
            viewLifecycleOwner,
            Observer {
                viewBinding.fileSharingBar.tvSharingState.setText(it)
            }
        )

        viewModel.serverPresenter.running.observe(
            viewLifecycleOwner,
            Observer {
                viewBinding.fileSharingBar.sbState.isChecked = it
            }
        )

        viewModel.serverPresenter.dialogEvents.observe(
            viewLifecycleOwner,
            Observer {
                // The message view is present only while the text differs from emptyText.
                viewBinding.fileSharingBar.tvSharingMessage.setPresence(
                    it != emptyText
                )
                viewBinding.fileSharingBar.tvSharingMessage.setText(it)
            }
        )

        viewModel.goodSyncVisible.observe(
            viewLifecycleOwner,
            Observer {
                showGoodSyncDevices(it)
            }
        )

        viewModel.goodSyncDevicesShownPrefVisible.observe(
            viewLifecycleOwner,
            Observer {
                miShowGoodSyncDevices.isVisible = it
            }
        )

        viewModel.accountPresent.observe(
            viewLifecycleOwner,
            Observer {
                miShowOfflineDevices.isVisible = it
            }
        )

        viewModel.goodSyncDevicesShown.observe(
            viewLifecycleOwner,
            Observer {
                miShowOfflineDevices.isChecked = it
            }
        )
    }
}
