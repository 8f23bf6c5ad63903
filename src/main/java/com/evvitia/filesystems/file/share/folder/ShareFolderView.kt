/*
 * Connects a share-folder screen's widgets, supplied through Holder, to a ShareFolderPresenter.
 * Construction fills the message with the presenter's full URL, wires the keyboard done action,
 * focuses the email field and subscribes to four presenter observables tied to the holder's
 * lifecycle owner. Both the done action and confirm() send the trimmed email and read-only flag to
 * the presenter. The presenter's updates then drive the error text, the progress state, closing on
 * success, and a user-not-found warning that hides the inputs.
 */
package com.evvitia.filesystems.file.share.folder

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.bindText
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.setInvisible
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.filesystems.util.ui.setVisibleOrGone
import com.evvitia.filesystems.util.ui.setVisibleOrInvisible
import com.evvitia.filesystems.util.ui.trimText

class ShareFolderView(private val holder: Holder) {
    /**
     * The widgets, presenter and lifecycle owner are read while the view is being constructed, so
     * they must be ready before then.
     */
    interface Holder {
        val fragment: Fragment

        val presenter: ShareFolderPresenter

        val etEmail: EditText
        val ilEmail: TextInputLayout
        val progressBar: ProgressBar
        val tvMessage: TextView
        val cbReadOnly: CheckBox
        val tvError: TextView
        val appName: String

        val lifecycleOwner: LifecycleOwner

        fun close()
    }

    /**
     * Resolved on each access through requireContext, which throws if the fragment is not
     * attached.
     */
    private val context: Context
        get() = holder.fragment.requireContext()
    private val lifecycleOwner
        get() = holder.lifecycleOwner

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        val message = context.getString(R.string.share_folder_message, holder.presenter.getFullUrl())
        holder.tvMessage.text = message
        holder.etEmail.setOnInputDone { onShareFolderConfirmed() }
        holder.etEmail.requestFocusAndShowKeyboard()
    }

    private fun observeChanges() {
        holder.presenter.message.observe(lifecycleOwner) { onError(it) }
        holder.presenter.loading.observe(lifecycleOwner) { onShowProgress(it) }
        holder.presenter.success.observe(lifecycleOwner) { onShareSuccess() }
        holder.presenter.forceFlag.observe(lifecycleOwner) { onExtraWarningEnabled(it) }
    }

    /**
     * A null message makes the error invisible, not gone, so it keeps its layout space.
     */
    private fun onError(text: UiText?) {
        if (text == null) {
            holder.tvError.setInvisible()
        } else {
            holder.tvError.bindText(text)
            holder.tvError.setVisible()
        }
    }

    /**
     * The warning uses the email text as it is when the flag arrives. Turning the flag off
     * restores the URL message and shows the email field and checkbox again.
     */
    private fun onExtraWarningEnabled(enabled: Boolean) {
        val message = if (enabled) {
            context.getString(
                R.string.share_folder_user_not_found_warning,
                holder.etEmail.trimText(),
                holder.appName
            )
        } else {
            context.getString(R.string.share_folder_message, holder.presenter.getFullUrl())
        }
        holder.tvMessage.text = message
        holder.ilEmail.setVisibleOrGone(!enabled)
        holder.cbReadOnly.setVisibleOrGone(!enabled)
    }

    private fun onShareFolderConfirmed() {
        holder.presenter.onShareFolderConfirmed(
            email = holder.etEmail.trimText(),
            readonly = holder.cbReadOnly.isChecked
        )
    }

    /**
     * While loading, both inputs are disabled. Afterwards the bar becomes invisible rather than
     * gone.
     */
    private fun onShowProgress(visible: Boolean) {
        holder.progressBar.setVisibleOrInvisible(visible)
        holder.etEmail.isEnabled = !visible
        holder.cbReadOnly.isEnabled = !visible
    }

    private fun onShareSuccess() {
        Toast.makeText(context, R.string.share_folder_success, Toast.LENGTH_SHORT).show()
        holder.close()
    }

    /**
     * Lets callers outside the view confirm through the same path as the keyboard done action.
     */
    fun confirm() {
        onShareFolderConfirmed()
    }
}
