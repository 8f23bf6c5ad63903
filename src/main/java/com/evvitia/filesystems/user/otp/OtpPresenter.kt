/*
 * Drives a one-time-code sign-in screen from an AuthProgress held in LiveData.
 * onAuthRequestChanged must be called first: it sets the progress, or for a custom request creates
 * one and starts authentication in a task. Each OtpRequest the progress emits feeds the prompt,
 * the clear-input event and the wrong-code error. The submit, clear and SMS methods answer the
 * current request, and errors or completion end with a refresh signal.
 */
package com.evvitia.filesystems.user.otp

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.auth.OtpRequest
import com.evvitia.filesystems.user.auth.UserAccountCustomAuthRequest
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.mapNotNull
import com.evvitia.filesystems.util.lifecycle.onEach
import com.evvitia.filesystems.util.lifecycle.subscribe
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.lib_util.SibErrorInfo
import kotlinx.coroutines.delay
import com.zenrevan.androidclient.R
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

class OtpPresenter(
    lifecycle: LifecycleTaskRunner, app: Application,
    private val userAccountStorage: UserAccountStorage,
    private val logger: AppLogger
) :
    ScopedComponent(lifecycle) {
    private var smsRequested = false
    private var customAuthStarted = false
    private val taskScope: TaskScope
    /**
     * Resolved lazily, so the Application is read only when the first error message is shown.
     */
    private val incorrectOtpMessage: String by lazy {
        app.getString(R.string.otp_incorrect)
    }
    private val unknownErrorMessage: String by lazy {
        app.getString(R.string.cannot_authorize_account)
    }
    private val authProgress = MutableLiveData<AuthProgress>()
    /**
     * Holds only OtpRequest values, so currentOtpRequest is null until the progress emits one.
     */
    private val otpRequest = authProgress.switchMap { it.authRequestLive }.mapNotNull { it as? OtpRequest }
    val message = otpRequest.map { it.prompt }
    val clearOtpEvent = otpRequest.map { Unit }.toMutable()
    val errorMessage =
        otpRequest.mapNotNull {
            // After submitOtp sends a wrong code, the next request is not the first and
            // smsRequested is false, so the error shows; after requestSmsOtp it stays hidden.
            if (!it.isFirstRequest && !smsRequested) {
                incorrectOtpMessage
            } else {
                null
            }
        }.toMutable()
    private val errorMessageSource = MutableLiveData<String>()
    val errorMessageLive = errorMessageSource.toMutable()
    private val refreshSource = MutableLiveData<Unit>()
    val refreshEvent = refreshSource.toMutable()
    private val smsSentSource = MutableLiveData<Unit>()
    val smsSentEvent = smsSentSource.toMutable()

    private val smsAvailableSource = MutableLiveData<Boolean>()
    val smsAvailable: LiveData<Boolean> = smsAvailableSource

    private val authCompletedEvent =
        authProgress.switchMap { it.authCompletedEvent }
            .mapNotNull { if (it.authIsCompleted && !customAuthStarted) it else null }
            .onEach {
                // Waits one second on a background coroutine before signalling, which is why
                // signalOtpRefresh posts its value.
                launchBackground {
                    delay(1000)
                    signalOtpRefresh()
                }
            }.subscribe(lifecycle.owner)

    init {
        // Assigned here because the property is declared without an initializer;
        // authorizeCurrentUser depends on it being set.
        taskScope = createTaskScope()
    }

    private val currentOtpRequest: OtpRequest?
        get() = otpRequest.value

    private fun onAuthorizeCurrentUserError(s: Throwable) {
        // A user-stopped SibErrorInfo skips logging and the error text, but the refresh below
        // still fires.
        if (s !is SibErrorInfo || !s.isStoppedByUser) {
            launchBackground {
                logger.logException(s)
            }
            errorMessageSource.value = unknownErrorMessage
        }
        signalOtpRefresh()
    }

    private fun authorizeCurrentUser(progress: AuthProgress) {
        taskScope.createTask {
            userAccountStorage.authenticate(progress)
            // Emitted only if authenticate returns without throwing.
            smsSentSource.emitUnit()
        }
            .withOnError {
                onAuthorizeCurrentUserError(it)
            }.start()
    }

    fun onAuthRequestChanged(otpRequest: AuthRequest) {
        val progress = if (otpRequest is OtpRequest) {
            smsAvailableSource.value = otpRequest.authProgress.smsAvailable
            otpRequest.authProgress
        } else if (otpRequest is UserAccountCustomAuthRequest) {
            customAuthStarted = true
            val progress = AuthProgress()
            authorizeCurrentUser(progress)
            progress
        } else {
            // Any request type other than the two handled here is rejected before authProgress
            // changes.
            throw IllegalArgumentException()
        }
        authProgress.value = progress
    }

    fun clearOtp() {
        // Answers the pending request with an empty string; does nothing if none is pending.
        currentOtpRequest?.complete("")
    }

    fun submitOtp(otpValue: String) {
        // Reset so that a wrong code answered after an SMS request still shows the error.
        smsRequested = false
        currentOtpRequest?.complete(otpValue)
    }

    fun requestSmsOtp() {
        smsRequested = true
        // The fixed string is the answer sent in place of a typed code.
        currentOtpRequest?.complete("sms")
    }

    fun signalOtpRefresh() {
        // Posted: after a completed sign-in this runs on a background coroutine.
        refreshSource.postValue(Unit)
    }
}
