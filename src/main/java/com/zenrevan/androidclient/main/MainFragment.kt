/*
 * Hosts the main screen and hands almost all of its work to MainViewModel: the view model supplies
 * the navigator and toolbar visibility, and MainScreenView wires the binding to it. Back presses,
 * the credentials dialog result, resume events, and intent and permission results all go to the
 * view model or its serverPresenter.
 */
package com.zenrevan.androidclient.main

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.ui.binding.SharingBinding as FMainBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationChannel
import app.resources3.LayoutIds
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult

@AndroidEntryPoint
class MainFragment :
    Hilt_MainFragment(LayoutIds.f_main) {

    override val navigationRouter: NavigationChannel get() = viewModel.navigator
    override val toolbarTitleCentered = true

    /**
     * A getter, so visibility is re-read from the view model on each access instead of being fixed
     * at creation.
     */
    override val toolBarVisible: Boolean get() = viewModel.isAccountsPresent

    private val viewBinding by bindFragment(FMainBinding::bind)
    val viewModel: MainViewModel by viewModels()
    /**
     * Set in onViewCreated; reading it before then is not supported by this code.
     */
    private var screenView: MainScreenView by fragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view model does not consume the back press, leave the app
        noklActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.onBackPressed()) {
                // Disabling the callback first keeps it from catching any further back press while
                // the activity finishes.
                isEnabled = false
                noklActivity.finishAffinity()
            }
        }

        screenView = MainScreenView(this, viewBinding, viewModel)
        listenForGsConnectAuth()

    }

    private fun listenForGsConnectAuth() {
        // The key must match the one the dialog sends its result with; the key and bundle it
        // receives are ignored.
        setFragmentResultListener("GsConnectCredentialsDialog") { _, _ ->
            viewModel.onAddGsConnectAccountClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity's intent is passed again on every resume, before viewModel.onResume(), and
        // is null when the fragment is detached.
        viewModel.onReceivedIntent(activity?.intent)
        viewModel.onResume()
    }

    override fun handle(intentResult: IntentResult) {
        // Both result types go to serverPresenter, using different methods.
        viewModel.serverPresenter.handle(intentResult)
    }

    override fun handle(permissionResult: PermissionResult) {
        viewModel.serverPresenter.onPermissionResult(permissionResult)
    }

}
