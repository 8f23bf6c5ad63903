/*
 * Binds the ticket form in a host fragment to SupportTicketPresenter: it focuses the subject
 * field, forwards trimmed input on submit, and reacts to presenter output by showing toasts,
 * toggling progress and opening the created ticket. Observers use the fragment's view lifecycle,
 * so this object must be built after the fragment's view exists.
 */
package com.evvitia.filesystems.user.support

import android.net.Uri
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.trimText
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.util.ui.Toaster
import utils.UiUtils

class SupportTicketView(private val holder: SupportTicketHost, private val presenter: SupportTicketPresenter) {

    private val lifecycleOwner: LifecycleOwner = holder.fragment.viewLifecycleOwner

    init {
        setupSubjectInput()
        observeChanges()
    }

    interface SupportTicketHost {
        val fragment: Fragment
        val subjectInput: EditText
        val messageInput: EditText
        fun showProgress(show: Boolean)
        fun closeScreen()
    }

    private fun requireHostActivity(): FragmentActivity {
        return holder.fragment.requireActivity()
    }

    private fun setupSubjectInput() {
        holder.subjectInput.requestFocusAndShowKeyboard()
    }

    /**
     * Observers are tied to lifecycleOwner, so updates stop once the fragment's view is destroyed.
     */
    private fun observeChanges() {
        presenter.messages.observe(lifecycleOwner) { showMessage(it) }
        presenter.ticketUri.observe(lifecycleOwner) { showTicket(it) }
        presenter.submittingState.observe(lifecycleOwner) {
            holder.showProgress(it)
        }
    }

    private fun showMessage(s: String) {
        Toaster.showText(requireHostActivity(), s)
    }

    /**
     * If the ticket URI cannot be opened, a confirmation toast is shown instead; the screen closes
     * in both cases.
     */
    private fun showTicket(uri: Uri) {
        runCatching {
            UiUtils.openUri(uri, requireHostActivity())
        }.onFailure {
            // The ticket page could not be opened; just confirm the submission
            Toaster.showResource(requireHostActivity(), R.string.ticket_submitted)
        }
        holder.closeScreen()
    }

    fun onSubmitClicked() {
        // Both fields are trimmed and read before the message field is cleared.
        presenter.onSubmitButtonClick(holder.subjectInput.trimText(), holder.messageInput.trimText())
        UiUtils.clearText(holder.messageInput)
    }
}
