/*
 * Connects the history screen's list and toolbar menu to HistoryViewModel. The two menu items
 * forward clicks to the model, while the model's history and events LiveData feed the adapter and
 * the fragment. Observers are tied to fragment.viewLifecycleOwner, so the fragment's view must
 * exist when this class is built; reading viewLifecycleOwner without a view throws.
 */
package com.zenrevan.androidclient.main.history

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.ui.binding.EntriesBinding
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setOnMenuItemClick

class HistoryScreenView(
    private val fragment: HistoryFragment,
    private val viewBinding: EntriesBinding,
    private val viewModel: HistoryViewModel
) : MenuBarView(MenuIds.history, fragment.noklActivity.topAppBar) {

    private val adapter = HistoryAdapter(fragment, viewModel)
    /**
     * Looked up from the menu on first access, which happens in initViews.
     */
    private val miPreferences by lazyMenuItem(ViewIds.miPreferences)
    private val miClearHistory by lazyMenuItem(ViewIds.miClearHistory)

    init {
        initViews()
        // Runs after initViews so the adapter is already attached when the first history list
        // arrives.
        observeChanges()
    }

    private fun initViews() {
        viewBinding.rvEntries.layoutManager = LinearLayoutManager(fragment.requireContext())
        viewBinding.rvEntries.adapter = adapter
        miPreferences.setOnMenuItemClick {
            viewModel.onPreferencesClick()
        }
        miClearHistory.setOnMenuItemClick {
            viewModel.clearHistory()
        }

    }

    private fun observeChanges() {
        viewModel.history.observe(fragment.viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
        viewModel.events.observe(fragment.viewLifecycleOwner, Observer {
            fragment.handleEvent(it)
        })
    }
}
