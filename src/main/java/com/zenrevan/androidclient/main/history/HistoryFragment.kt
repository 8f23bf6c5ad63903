/*
 * Hosts the history screen. It builds a HistoryScreenView from the binding and the view model,
 * sends navigation through the view model's selection channel, and applies menu actions that come
 * back as fragment results.
 */
package com.zenrevan.androidclient.main.history

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.navigation.NavigationChannel
import app.resources3.LayoutIds
import app.resources3.StringIds
import app.ui.binding.EntriesBinding as FHistoryBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HistoryFragment : Hilt_HistoryFragment(LayoutIds.f_history) {

    override val toolbarTitleRes: Int = StringIds.history
    override val toolbarTitleCentered: Boolean = true

    override val navigationRouter: NavigationChannel get() = viewModel.selection

    private val viewBinding by bindFragment(FHistoryBinding::bind)
    private val viewModel: HistoryViewModel by viewModels()
    private var screenView by fragmentDelegate<HistoryScreenView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A refresh is requested only when the fragment is recreated with saved state. A first
        // start does not call it here.
        if (savedInstanceState != null) {
            viewModel.refreshHistory()
        }

        screenView = HistoryScreenView(this, viewBinding, viewModel)

        // The bundle must carry a HistoryMenuAction under HISTORY_ACTION_KEY and an entry under
        // HISTORY_ENTRY_KEY. If either is missing, the cast or the !! throws.
        setFragmentResultListener("HISTORY_ACTION_TAG") { key, bundle ->
            val action = bundle.getSerializable("HISTORY_ACTION_KEY") as HistoryMenuAction
            val entry = bundle.getParcelable<HistoryEntryViewState>("HISTORY_ENTRY_KEY")
            viewModel.onMenuAction(action, entry!!)
        }
    }
}
