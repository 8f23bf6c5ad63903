/*
 * Binds a sign-up form's widgets to a presenter. The constructor wires the click, keyboard-done
 * and text-change listeners, then subscribes to the presenter's LiveData streams. Submitting reads
 * the four fields, disables the button and hands the values to the presenter. Error streams come
 * back as per-field hints and a general error line. SignUpViews lets the hosting screen supply the
 * widgets, the lifecycle owner used for observing, and the finish and loading callbacks.
 */
package com.evvitia.filesystems.user.signup

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.evvitia.filesystems.util.ui.addAfterTextChangedListener
import com.evvitia.filesystems.util.ui.requestFocusAndShowKeyboard
import com.evvitia.filesystems.util.ui.setOnInputDone
import com.evvitia.filesystems.util.ui.trimText

/**
 * Creating an instance installs all listeners and observers at once, so the holder's views must
 * already exist.
 */
class SignUpView(
    private val holder: SignUpViews,
    private val presenter: SignUpPresenter
) {
    private val lifecycleOwner = holder.lifecycleOwner

    init {
        initViews()
        observeChanges()
    }

    private fun initViews() {
        holder.signUpButton.setOnClickListener {
            submit()
        }
        // The keyboard's done action on the last field goes through performClick, so it takes the
        // same path as a tap, including submit().
        holder.lastField.setOnInputDone(holder.signUpButton::performClick)
        // Editing a field clears its error hint
        holder.etEmail.addAfterTextChangedListener {
            onEmailHint("")
        }
        holder.etPassword.addAfterTextChangedListener {
            onPasswordHint("")
        }
        holder.etConfirmPassword.addAfterTextChangedListener {
            onConfirmPasswordHint("")
        }
        holder.etUserName.addAfterTextChangedListener {
            onUserNameHint("")
        }
        holder.firstField.requestFocusAndShowKeyboard()
    }

    private fun observeChanges() {
        presenter.progressData.observe(lifecycleOwner, Observer {
            holder.finish()
        })
        presenter.errorMessageData.observe(lifecycleOwner, Observer {
            onErrorMessage(it)
        })
        presenter.signUpSuccessData.observe(lifecycleOwner, Observer {
            showProgress(it)
        })
        presenter.emailErrorData.observe(lifecycleOwner, Observer {
            onEmailHint(it)
        })
        presenter.passwordErrorData.observe(lifecycleOwner, Observer {
            onPasswordHint(it)
        })
        presenter.userNameErrorData.observe(lifecycleOwner, Observer {
            onUserNameHint(it)
        })
        presenter.confirmPasswordErrorData.observe(lifecycleOwner, Observer {
            onConfirmPasswordHint(it)
        })
    }

    /**
     * Disabling the inputs and the button while show is true blocks edits and a second submit
     * during the request. show=false re-enables all five.
     */
    private fun showProgress(show: Boolean) = with(holder) {
        listOf(
            etEmail,
            etPassword,
            etConfirmPassword,
            etUserName,
            signUpButton
        ).forEach { it.isEnabled = !show }

        showLoading(show)
    }

    private fun submit() {
        val email = holder.etEmail.trimText()
        // Passwords are read untrimmed, unlike email and user name, so leading or trailing spaces
        // stay part of the value.
        val pass = holder.etPassword.text.toString()
        val confirmPass = holder.etConfirmPassword.text.toString()
        val userName = holder.etUserName.trimText()

        // The button is disabled before the presenter is called. In this class only
        // showProgress(false) re-enables it.
        holder.signUpButton.isEnabled = false
        presenter.onSignUpClick(
            email, pass, confirmPass, userName
        )
    }

    private fun onConfirmPasswordHint(error: String) {
        // The text listeners pass an empty string here to clear the hint.
        holder.confirmPasswordLayout.error = error
    }

    private fun onPasswordHint(error: String) {
        holder.passwordLayout.error = error
    }

    private fun onUserNameHint(error: String) {
        holder.userNameLayout.error = error
    }

    private fun onEmailHint(error: String) {
        holder.ilEmail.error = error
    }

    private fun onErrorMessage(error: String) = with(holder.tvError) {
        holder.tvError.text = error
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when a
        // message appears. An empty message hides the view.
        visibility = if (error.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    interface SignUpViews {
        val etPassword: EditText
        val passwordLayout: TextInputLayout
        val signUpButton: Button
        val etConfirmPassword: EditText
        val confirmPasswordLayout: TextInputLayout
        val etUserName: EditText
        val userNameLayout: TextInputLayout
        val firstField: EditText
        val lastField: EditText
        val etEmail: EditText
        val ilEmail: TextInputLayout
        val lifecycleOwner: LifecycleOwner
        val tvError: TextView

        fun finish()
        fun showLoading(show: Boolean)
    }
}
