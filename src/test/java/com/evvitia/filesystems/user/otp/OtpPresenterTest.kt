package com.evvitia.filesystems.user.otp

import android.app.Application
import android.widget.Button
import androidx.core.view.children
import androidx.lifecycle.SavedStateHandle
import app.resources3.ViewIds
import app.ui.binding.OtpBinding
import com.evvitia.filesystems.user.accountStorage
import com.evvitia.filesystems.user.appLogger
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.filesystems.user.inflate
import com.evvitia.filesystems.user.serviceFolder
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.credential.login.NkSignInViewModel
import com.zenrevan.androidclient.lib.NoklLib
import java.io.File
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** Signing in on a device new to the account: the code sent to the account's email is typed on the PIN pad. */
@RunWith(RobolectricTestRunner::class)
class OtpPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val logger = appLogger(app)
    private val storage = accountStorage(app, logger).also {
        // The account was made on another device.
        NoklLib.SignUpUserAccount("ann@example.com", "secret1", "secret1", "Old phone", SibErrorInfo())
        NoklLib.SignOutUserAccount()
    }
    private val owner = LifecycleOwnerImpl().apply { resume() }

    /** The code dialog as OtpDialog lays it out, with its presenter built as OtpViewModel builds it. */
    private val dialog = object : OtpView.Holder {
        val binding = OtpBinding.bind(inflate(app, R.layout.d_otp))
        var closed = false
        override val lifecycleOwner = owner
        override val tvError get() = binding.otpInfo.tvError
        override val tvMessage get() = binding.otpInfo.tvMessage
        override val codeInput get() = binding.otpInfo.etOtp
        override val keypad get() = binding.pinPad.container
        override val deleteButtonId = ViewIds.backspace
        override val submitButtonId = ViewIds.check
        override val confirmButton: Button? = null
        override val closeButton get() = binding.otpInfo.ibClose
        override fun closeScreen() { closed = true }
        override fun onResendCode() = closeScreen()
    }
    private val otp = OtpPresenter(LifecycleTaskRunner(MainScope(), owner), app, storage, logger).also { OtpView(dialog, it) }

    private fun type(code: String) {
        for (digit in code) dialog.keypad.children.first { (it as? Button)?.text == digit.toString() }.performClick()
    }

    private fun sentCode() = File(serviceFolder(app), "outbox.txt").readLines().last { it.isNotEmpty() }.takeLast(6)

    @Test
    fun aWrongCodeIsToldAndTheNewCodeSignsIn() {
        val signIn = NkSignInViewModel(app, SavedStateHandle(), storage).signInPresenter
        signIn.authRequest.observe(owner) { otp.onAuthRequestChanged(it) }
        signIn.signIn("ann@example.com", "secret1")
        idleUntil { dialog.tvMessage.text.contains("ann@example.com") }

        val first = sentCode()
        type(if (first == "000000") "111111" else "000000")
        idleUntil { sentCode() != first && dialog.codeInput.text.isEmpty() }
        assertEquals(app.getString(R.string.otp_incorrect), dialog.tvError.text.toString())

        type(sentCode())
        idleUntil { dialog.closed }
        assertTrue(dialog.closed)
        assertEquals(storage.computerIdOrDefault, storage.currentUserAccount?.computerId)
    }
}
