/*
 * Collects an email and password, hands them to the view model, and reacts to its LiveData. An
 * error message shows under the password field, and progress toggles the indicator. A close event
 * posts an empty fragment result under TAG and dismisses. The prefilled email is written only into
 * a blank field. Every observer touches viewBinding, so observers are attached only after
 * inflation in bindViews.
 */
package com.zenrevan.androidclient.main.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.evvitia.filesystems.util.ui.getTextValue
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.setVisibleOrInvisible
import com.evvitia.filesystems.util.ui.trimText
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CredentialsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.resources3.StringIds

@AndroidEntryPoint
class GsConnectCredentialsDialog : Hilt_GsConnectCredentialsDialog() {
    /**
     * Obtained with viewModels(), so the instance is scoped to this fragment and survives
     * configuration changes along with it.
     */
    private val viewModel by viewModels<GsConnectCredentialsViewModel>()
    /**
     * Assigned in bindViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: CredentialsBinding

    // The dialog itself serves as owner for all observers
    private val lifecycleOwner: LifecycleOwner
        get() = this

    override fun bindViews(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewBinding = CredentialsBinding.inflate(inflater)
        initViews()
        // Runs after inflation and initViews because LiveData may deliver a stored value at once,
        // and each callback writes into viewBinding.
        observeChanges()
        return viewBinding.root
    }

    override fun onNegativeButtonClick() {
        closeScreen()
    }

    override fun onPositiveButtonClick() {
        authorizeAccount()
    }

    override fun buildDialog(builder: DialogBuilder): AlertDialog = with(builder) {
        setTitle(StringIds.enter_gs_connect_credentials)
        // Both buttons get null listeners, and their handling sits in the two button overrides
        // above.
        setRealCancelable(this, false)
        setNegativeButton(StringIds.cancel, null)
        setPositiveButton(StringIds.authorize, null)
        create()
    }

    private fun initViews() = with(viewBinding) {
        // Finishing input on the password field submits just like the positive button.
        passwordEditText.setOnInputDone(this@GsConnectCredentialsDialog::authorizeAccount)
        passwordEditText.requestFocusAndShowKeyboard()
    }

    private fun observeChanges() = with(viewModel) {
        errorMessage.observe(lifecycleOwner) {
            viewBinding.passwordLayout.error = it
        }
        progress.observe(lifecycleOwner, this@GsConnectCredentialsDialog::onProgress)
        closeEvent.observe(lifecycleOwner) {
            // Parents listening on the TAG key learn that authorization succeeded; the bundle
            // carries no data.
            setFragmentResult(TAG, Bundle())
            closeScreen()
        }
        prefillEmail.observe(lifecycleOwner, this@GsConnectCredentialsDialog::prefillEmail)
    }

    private fun closeScreen() {
        // Tolerates being called after the host has saved its state, so a late close event does
        // not crash.
        dismissAllowingStateLoss()
    }

    fun onProgress(visible: Boolean) = with(viewBinding) {
        progressIndicator.setVisibleOrInvisible(visible)
    }

    fun authorizeAccount() {
        // The email is trimmed but the password is passed as typed, so leading or trailing spaces
        // in it are kept.
        viewModel.authorizeFsAccount(viewBinding.emailEditText.trimText(), viewBinding.passwordEditText.getTextValue())
    }

    fun prefillEmail(email: String) {
        // Text the user typed before the lookup finished wins: "a@b" stays, and only an empty or
        // whitespace field is replaced.
        if (viewBinding.emailEditText.getTextValue().isBlank()) {
            viewBinding.emailEditText.setText(email)
        }
    }

    companion object {
        const val TAG = "GsConnectCredentialsDialog"
    }
}
