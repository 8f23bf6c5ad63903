/*
 * Hosts the device sharing screen in the same way as the sign-up screen. The base gets the layout
 * id, the overrides configure toolbar and navigation, and onViewCreated passes the binding and
 * view model to the view object.
 */
package com.zenrevan.androidclient.credential.share

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.binding.DeviceNameBinding2 as FDeviceSharingBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationChannel
import app.resources3.LayoutIds

@AndroidEntryPoint
class ShareDeviceFragment : Hilt_ShareDeviceFragment(LayoutIds.f_device_sharing) {

    override val toolbarElevated: Boolean
        get() = true

    override val navBarVisible: Boolean
        get() = false

    override val navigableBack: Boolean
        get() = true

    /**
     * Reading this creates the fragment-scoped view model on first access, because viewModels() is
     * lazy.
     */
    override val navigationRouter: NavigationChannel
        get() = viewModel.navigator

    private val viewModel by viewModels<ShareDeviceViewModel>()

    private val viewBinding by bindFragment(FDeviceSharingBinding::bind)

    private var screenView: ShareDeviceView by fragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, so the binding refers to a view that has already been inflated.
        screenView = ShareDeviceView(this, viewBinding, viewModel)
    }
}
