package com.evvitia.filesystems.user.signin

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.ui.binding.LoginBinding
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.filesystems.user.inflate
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.credential.login.NkSignInViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lifecycle.LifecycleOwnerImpl

/** Signing in on the login screen, with the account made on this device and then signed out. */
@RunWith(RobolectricTestRunner::class)
class SignInPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val storage = accountStorage(app).apply {
        signUp(SignUpRequest("ann@example.com", "secret1", "secret1", "Ann", computerIdOrDefault))
        clearUserAccount()
    }

    /** The login layout wired as SignInViewBinder wires it. */
    private val screen = object : SignInView.ViewHolder {
        val binding = LoginBinding.bind(inflate(app, R.layout.f_login))
        var closed = false
        override val lifecycleOwner = LifecycleOwnerImpl().apply { resume() }
        override val signInButton get() = binding.btSignIn
        override val emailInput get() = binding.etLoginOrEmail
        override val passwordInput get() = binding.etPassword
        override val idInput get() = binding.etLoginOrEmail
        override val emailLayout get() = binding.ilLoginOrEmail
        override val passwordLayout get() = binding.ilPassword
        override val tvError get() = binding.tvError
        override fun navigateAway() { closed = true }
        override fun handleAuth(authRequest: AuthRequest) = error("a known device asks for no code")
        override fun setBusy(busy: Boolean) {}
    }.also { SignInView(it, NkSignInViewModel(app, SavedStateHandle(), storage).signInPresenter) }

    private fun signIn(email: String, password: String) {
        screen.binding.etLoginOrEmail.setText(email)
        screen.binding.etPassword.setText(password)
        screen.binding.btSignIn.performClick()
        idleUntil { screen.closed || screen.binding.btSignIn.isEnabled }
    }

    @Test
    fun signsInAndLeavesTheScreen() {
        signIn(" ann@example.com ", "secret1")

        assertTrue(screen.closed)
        assertEquals("ann@example.com", storage.currentUserAccount?.email)
    }

    @Test
    fun wrongPasswordAndEmailShowOnTheirFields() {
        signIn("ann@example.com", "secret2")
        assertEquals("Wrong password", screen.binding.ilPassword.error)
        assertEquals(app.getString(R.string.valid_password_required), screen.binding.tvError.text.toString())

        signIn("ann", "secret1")
        assertEquals("Invalid email", screen.binding.ilLoginOrEmail.error)
        assertFalse(screen.closed || storage.isLoggedIn())
    }
}
