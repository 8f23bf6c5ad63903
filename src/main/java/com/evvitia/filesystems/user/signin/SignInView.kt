/*
 * Connects a sign-in screen, whose widgets and screen actions come through ViewHolder, to
 * SignInPresenter. Construction attaches the input listeners and subscribes to the presenter's
 * LiveData, with every observer bound to the holder's lifecycle owner. A tap or the keyboard's
 * done action on the password field sends the trimmed email and the raw password to the presenter.
 * The presenter's loading, error, auth and trigger streams then drive field enabling, error text,
 * the auth handoff and navigation.
 */
package com.evvitia.filesystems.user.signin

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.util.ui.addAfterTextChangedListener
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.trimText

class SignInView(private val holder: SignInView.ViewHolder,
                 private val presenter: SignInPresenter) {
    /**
     * This is declared above init, so it is already set when observeChanges runs; declared below
     * init, it would still be null when the observers are registered.
     */
    private val lifecycleOwner = holder.lifecycleOwner

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        with(holder) {
            signInButton.setOnClickListener { attemptSignIn() }
            // Routing the done action through performClick makes keyboard submit and a tap share
            // the same attemptSignIn path.
            passwordInput.setOnInputDone { signInButton.performClick() }
            // Any edit clears the field's error hint, so a stale hint disappears as soon as the
            // user starts correcting the input.
            emailInput.addAfterTextChangedListener { onEmailOrIdHint("") }
            passwordInput.addAfterTextChangedListener { onPasswordHint("") }
            idInput.requestFocusAndShowKeyboard()
        }
    }

    private fun observeChanges() {
        presenter.run {
            // Each requestTrigger emission navigates away; the emitted value itself is ignored.
            requestTrigger.observe(lifecycleOwner, Observer { holder.navigateAway() })
            errorMessage.observe(lifecycleOwner, Observer { onErrorMessage(it) })
            loading.observe(lifecycleOwner, Observer { showProgress(it) })
            authRequest.observe(lifecycleOwner, Observer { holder.handleAuth(it) })
            emailError.observe(lifecycleOwner, Observer { onEmailOrIdHint(it) })
            passwordError.observe(lifecycleOwner, Observer { onPasswordHint(it) })
        }
    }

    private fun onEmailOrIdHint(errorText: String) {
        holder.emailLayout.error = errorText
    }

    private fun onErrorMessage(errorText: String) {
        holder.tvError.run {
            text = errorText
            // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
            // shift when a message appears or clears.
            visibility = if (errorText.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun onPasswordHint(errorText: String) {
        holder.passwordLayout.error = errorText
    }

    private fun attemptSignIn() {
        with(holder) {
            val email = emailInput.trimText()
            // The password is not trimmed, so leading and trailing spaces stay part of it, unlike
            // the email.
            val password = passwordInput.text.toString()

            // The button stays disabled until a loading value of false reaches showProgress, which
            // blocks repeat submissions in the meantime.
            signInButton.isEnabled = false
            presenter.signIn(email, password)
        }
    }

    private fun showProgress(busy: Boolean) {
        with(holder) {
            listOf(emailInput, passwordInput, signInButton).forEach {
                it.isEnabled = !busy
            }
            // After the widgets are toggled, setBusy lets the holder show its own busy indicator.
            setBusy(busy)
        }
    }

    /**
     * Supplies the widgets and the screen-level actions, so this class needs no concrete activity
     * or fragment.
     */
    interface ViewHolder {
        val lifecycleOwner: LifecycleOwner

        val signInButton: Button

        val emailInput: EditText

        val passwordInput: EditText

        val idInput: EditText

        val emailLayout: TextInputLayout
        val passwordLayout: TextInputLayout

        val tvError: TextView

        fun navigateAway()

        /**
         * Receives every value the presenter posts to authRequest.
         */
        fun handleAuth(authRequest: AuthRequest)

        fun setBusy(busy: Boolean)
    }
}
