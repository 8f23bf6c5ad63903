package com.evvitia.filesystems.user.signup

import android.app.Application
import app.ui.binding.SignUpBinding
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.filesystems.user.inflate
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.credential.register.NkSignUpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lifecycle.LifecycleOwnerImpl

/** Making an account on the sign-up screen. */
@RunWith(RobolectricTestRunner::class)
class SignUpPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val storage = accountStorage(app)

    /** The sign-up layout wired as SignUpViewBinder wires it. */
    private val screen = object : SignUpView.SignUpViews {
        val binding = SignUpBinding.bind(inflate(app, R.layout.f_register))
        var finished = false
        override val lifecycleOwner = LifecycleOwnerImpl().apply { resume() }
        override val etEmail get() = binding.email
        override val ilEmail get() = binding.emailLayout
        override val etPassword get() = binding.password
        override val passwordLayout get() = binding.passwordLayout
        override val etConfirmPassword get() = binding.repeatPassword
        override val confirmPasswordLayout get() = binding.repeatPasswordLayout
        override val etUserName get() = binding.userName
        override val userNameLayout get() = binding.userNameLayout
        override val firstField get() = binding.email
        override val lastField get() = binding.userName
        override val signUpButton get() = binding.signUp
        override val tvError get() = binding.errorText
        override fun finish() { finished = true }
        override fun showLoading(show: Boolean) {}
    }.also { SignUpView(it, NkSignUpViewModel(app, storage).signUpPresenter) }

    private fun signUp(email: String, password: String, confirmation: String) {
        screen.binding.email.setText(email)
        screen.binding.password.setText(password)
        screen.binding.repeatPassword.setText(confirmation)
        screen.binding.userName.setText(" Ann ")
        screen.binding.signUp.performClick()
        idleUntil { screen.finished || screen.binding.signUp.isEnabled }
    }

    @Test
    fun makesTheAccountAndSignsIn() {
        signUp("ann@example.com", "secret1", "secret1")

        assertTrue(screen.finished)
        val account = storage.currentUserAccount!!
        assertEquals("ann@example.com", account.email)
        assertEquals(storage.computerIdOrDefault, account.computerId)
    }

    @Test
    fun mismatchAndTakenEmailAreShown() {
        signUp("ann@example.com", "secret1", "secret2")
        assertEquals("The passwords don't match", screen.binding.repeatPasswordLayout.error)
        assertEquals(app.getString(R.string.valid_password_required), screen.binding.errorText.text.toString())

        signUp("ann@example.com", "secret1", "secret1")
        storage.clearUserAccount()
        screen.finished = false
        signUp("ann@example.com", "secret1", "secret1")
        assertEquals("An account with this email already exists", screen.binding.errorText.text.toString())
        assertFalse(screen.finished || storage.isLoggedIn())
    }
}
