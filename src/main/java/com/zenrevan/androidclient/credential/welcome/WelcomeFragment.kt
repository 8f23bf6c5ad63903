/*
 * Welcome screen with the toolbar and navigation bar hidden. Each of its three buttons sends a
 * WelcomeNavigation action through navigator, to the main, login or register screen.
 */
package com.zenrevan.androidclient.credential.welcome

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.navigation.NavigateTo as NavigationCommand
import app.resources3.LayoutIds
import app.ui.binding.WelcomeBinding

class WelcomeFragment : Hilt_WelcomeFragment(LayoutIds.f_first_run_wizard) {

  private val viewModel by viewModels<WelcomeViewModel>()

  override val toolBarVisible: Boolean
    get() = false

  override val navBarVisible: Boolean
    get() = false


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    WelcomeBinding.bind(view).apply {
      skipButton.setOnClickListener {
        // Only the skip path records the welcome as seen, and it does so before leaving; sign-in
        // and sign-up navigate without it.
        viewModel.markWelcomeSeen()
        navigator.navigate(NavigationCommand(WelcomeNavigation.actions.mainAction()))
      }
      btSignIn.setOnClickListener {
        navigator.navigate(NavigationCommand(WelcomeNavigation.actions.loginAction()))
      }
      btSignUp.setOnClickListener {
        navigator.navigate(NavigationCommand(WelcomeNavigation.actions.registerAction()))
      }
    }
  }
}
