/*
 * Hosts the sign-in screen. The fragment inflates the f_login layout, hides the nav bar, allows
 * back navigation and shows an elevated toolbar titled log_in. Once the view exists, it hands
 * itself, the bound layout and the view model to a view binder.
 */
package com.zenrevan.androidclient.credential.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.binding.LoginBinding as FLoginBinding
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationChannel
import app.resources3.LayoutIds
import app.resources3.StringIds
import com.zenrevan.androidclient.credential.login.SignInViewBinder as NkSignInView

@AndroidEntryPoint
class NkSignInFragment : Hilt_NkSignInFragment(LayoutIds.f_login) {
    override val navBarVisible = false
    override val navigableBack = true
    override val toolbarTitleRes = StringIds.log_in
    override val toolbarElevated = true

    /**
     * Navigation events come from the view model, so reading this router also creates the view
     * model on first access through the viewModels() delegate.
     */
    override val navigationRouter: NavigationChannel get() = viewModel.navigationEvents

    private val viewModel: NkSignInViewModel by viewModels()
    private val viewBinding: FLoginBinding by bindFragment<FLoginBinding> {
        FLoginBinding.bind(it)
    }
    private var screenView: NkSignInView by fragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binder is built after super.onViewCreated, when the view and its binding exist. It
        // is built again each time the fragment's view is recreated.
        screenView = NkSignInView(
            this,
            viewBinding,
            viewModel
        )
    }
}
