/*
 * Hosts a support ticket form: it hands its subject and message inputs and its screen callbacks to
 * SupportTicketView, which is built with the view model's presenter. A toolbar menu with a send
 * item passes clicks to that view's onSubmitClicked. showProgress switches the send item and the
 * activity's loading dialog together, and closeScreen clears progress before navigating up.
 */
package com.zenrevan.androidclient.options.support

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.resources3.LayoutIds
import app.resources3.MenuIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.support2.SupportApplication
import com.zenrevan.androidclient.base.fragments.NoklFragment
import app.ui.binding.ComposeMessageBinding as FCreateSupportTicketBinding
import com.evvitia.filesystems.user.support.SupportTicketView
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setOnMenuItemClick

class SupportTicketFragment : NoklFragment(LayoutIds.f_create_support_ticket),
    SupportTicketView.SupportTicketHost {
    private val viewModel: SupportApplication by viewModels()

    private val viewBinding by bindFragment(FCreateSupportTicketBinding::bind)

    private var menu by fragmentDelegate<SupportTicketMenu>()
    private var supportTicketView by fragmentDelegate<SupportTicketView>()

    override val fragment: Fragment = this

    override val navBarVisible: Boolean = false

    override val navigableBack: Boolean = true

    override val toolbarTitleRes = StringIds.support_ticket

    /**
     * Hides the progress first, so the loading dialog does not stay open after navigating up.
     */
    override fun closeScreen() {
        showProgress(false)
        findNavController().navigateUp()
    }

    /**
     * Send is enabled exactly when no progress is shown, so it cannot be pressed while the loading
     * dialog is visible.
     */
    override fun showProgress(show: Boolean) {
        menu.setSendEnabled(!show)

        if (show) {
            noklActivity.showLoadingDialog(getString(StringIds.submitting_support_ticket))
        } else {
            noklActivity.hideLoadingDialog()
        }
    }

    /**
     * Read from the binding on each access rather than stored.
     */
    override val subjectInput: EditText get() = viewBinding.subjectEdit

    override val messageInput: EditText get() = viewBinding.messageEdit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showProgress reads menu and the send click reads supportTicketView, so both are set here
        // before either can be used.
        menu = SupportTicketMenu(noklActivity.topAppBar)
        supportTicketView = SupportTicketView(this, viewModel.supportTicketPresenter)
    }

    private inner class SupportTicketMenu(toolbar: Toolbar) : MenuBarView(MenuIds.support_ticket, toolbar) {
        private val miSend by lazyMenuItem(ViewIds.action_send)

        init {
            miSend.setOnMenuItemClick {
                supportTicketView.onSubmitClicked()
            }

            // Starts enabled until showProgress(true) disables it.
            setSendEnabled(true)
        }

        fun setSendEnabled(enabled: Boolean) {
            miSend.isEnabled = enabled
        }
    }
}
