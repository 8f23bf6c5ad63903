/*
 * Hosts the partitions screen as a Hilt-injected fragment that hands its work to
 * PartitionsViewModel. Intent and permission results are passed straight to the view model, and
 * navigation requests are routed through the view model's fileSelector. Each time the view is
 * created, a new PartitionsScreenView connects the binding to the view model, and a back-press
 * callback pops the back stack or finishes the activity.
 */
package com.zenrevan.androidclient.main.partitions

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import com.zenrevan.androidclient.R
import app.ui.binding.PartitionsBinding as FPartitionsBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationChannel
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult

@AndroidEntryPoint
class PartitionsFragment : Hilt_PartitionsFragment(R.layout.f_partitions) {
    private val viewBinding by bindFragment(FPartitionsBinding::bind)
    private val viewModel: PartitionsViewModel by viewModels()
    override val navigableBack: Boolean = true
    override val toolbarTitleRes: Int? = R.string.my_device
    override val navigationRouter: NavigationChannel
        get() = viewModel.fileSelector

    /**
     * Reassigned on every onViewCreated, so a recreated view gets a fresh screen view instead of
     * one bound to an old binding.
     */
    private var screenView: PartitionsScreenView by fragmentDelegate()

    override fun handle(intentResult: IntentResult) {
        viewModel.handle(intentResult)
    }

    override fun handle(permissionResult: PermissionResult) {
        viewModel.handlePermissionResult(permissionResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Building the screen view runs its init block at once, which attaches the adapter and
        // starts observers tied to viewLifecycleOwner, so this must run after the view exists.
        screenView = PartitionsScreenView(this, viewBinding, viewModel)

        // Tied to this fragment's view lifecycle, so the callback only intercepts back presses while
        // the fragment is started, and it is removed when the fragment's view is destroyed.
        noklActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigator.popBackOrFinish()
        }
    }
}
