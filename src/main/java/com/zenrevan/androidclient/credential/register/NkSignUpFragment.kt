/*
 * Hosts the create-account screen. The Hilt-generated base inflates the layout, and the overrides
 * set the toolbar, back navigation and bottom bar. Once the view exists, its binding and the view
 * model are handed to a separate view object.
 */
package com.zenrevan.androidclient.credential.register

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.binding.SignUpBinding as FRegisterBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationChannel
import app.resources3.LayoutIds
import app.resources3.StringIds
import com.zenrevan.androidclient.credential.register.SignUpViewBinder as NkSignUpView

@AndroidEntryPoint
class NkSignUpFragment : Hilt_NkSignUpFragment(LayoutIds.f_register) {

    /**
     * Navigation comes from the view model's channel, so the first read here also creates the view
     * model.
     */
    override val navigationRouter: NavigationChannel
        get() = viewModel.navigationEvents

    override val navigableBack: Boolean
        get() = true

    override val toolbarElevated: Boolean
        get() = true

    override val toolbarTitleRes = StringIds.create_account

    override val navBarVisible: Boolean
        get() = false

    private val viewModel: NkSignUpViewModel by viewModels()

    private val viewBinding by bindFragment(FRegisterBinding::bind)

    private var screenView by fragmentDelegate<NkSignUpView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the layout is already inflated. A new view object is made each time
        // the view is recreated.
        screenView = NkSignUpView(this, viewBinding, viewModel)
    }
}
