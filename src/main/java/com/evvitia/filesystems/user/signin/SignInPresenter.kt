/*
 * Signs a user in through `UserAccountStorage` on a task scope and reports the outcome through
 * LiveData. It publishes a loading flag, a general error, per-field hints, a close event on
 * success and the auth request in progress. Each `signIn` call creates a new `AuthProgress` and
 * posts it to `_authRequest`. `authRequest` then switches to that progress's live request, passes
 * on only requests that are not done, and turns loading off when one arrives. Failures are sorted
 * into field validation errors, silently ignored user stops, or cleaned-up server messages.
 */
package com.evvitia.filesystems.user.signin

import credentials.SignInArgs

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.account.ValidationException
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.mapNotNull
import com.evvitia.filesystems.util.lifecycle.onEach
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.lib_util.SibErrorInfo

import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

import com.zenrevan.androidclient.R

class SignInPresenter(
    lifecycle: LifecycleTaskRunner,
    private val userAccountStorage: UserAccountStorage,
    private val app: Application
) : ScopedComponent(lifecycle) {

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _emailError = MutableLiveData<String>()
    val emailError = _emailError.toMutable()

    private val _passwordError = MutableLiveData<String>()
    val passwordError = _passwordError.toMutable()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _closeEvent = MutableLiveData<Unit>()
    /**
     * `requestTrigger` is fed by `_closeEvent`, which emits only after `signIn` returns without
     * throwing.
     */
    val requestTrigger = _closeEvent.toMutable()

    private val taskScope = createTaskScope()

    private val _authRequest = MutableLiveData<AuthProgress>()
    /**
     * switchMap follows only the most recent AuthProgress, so a request from an earlier sign-in
     * attempt no longer reaches observers.
     */
    val authRequest = _authRequest
        .switchMap { it.authRequestLive }
        .mapNotNull { req ->
            if (req.isDone())
                null
            else
                req
        }.onEach {
            _loading.postValue(false)
        }.toMutable()

    private fun showValidationError(t: ValidationException) {
        // Email and password errors also post their hint to the matching field, and the chosen
        // string resource becomes the general error.
        val message = when (t) {
            is ValidationException.EmailException -> {
                _emailError.postValue(t.hint)
                R.string.valid_email_or_id_required
            }
            is ValidationException.PasswordException -> {
                _passwordError.postValue(t.hint)
                R.string.valid_password_required
            }
            is ValidationException.DeviceNameException -> R.string.valid_device_name_required
            else -> R.string.unknown_error
        }
        _errorMessage.postValue(app.getString(message))
    }

    fun signIn(userIdOrEmail: String, password: String) {
        val request = AuthProgress()
        val signInArgs = SignInArgs(
            userIdOrEmail = userIdOrEmail,
            password = password,
            deviceName = userAccountStorage.computerIdOrDefault
        )
        taskScope.createTask {
            // The previous error is cleared, and the request is posted before signIn runs so that
            // observers can follow its progress.
            _errorMessage.postValue("")
            _authRequest.postValue(request)
            userAccountStorage.signIn(
                signInArgs,
                request
            )
            _closeEvent.emitUnit()
        }.withOnError { t ->
            if (t is ValidationException) {
                showValidationError(t)
            } else if (t !is SibErrorInfo || !t.isStoppedByUser()) {
                val errorMessage = t.message ?: app.getString(R.string.unknown_error)

                // substringAfter returns the whole string when the delimiter is absent. For
                // example, "Mediator says: server: Wrong password" becomes "Wrong password", which
                // matches below without regard to case and is shown as a password error.
                val readableErrorMessage = errorMessage
                    .substringAfter("Mediator says: ")
                    .substringAfter("server: ")

                if (readableErrorMessage.contains("wrong password", true))
                    showValidationError(ValidationException.PasswordException(readableErrorMessage))
                else
                    _errorMessage.postValue(readableErrorMessage)
            }
        }.withOnStateChanged {
            // The loading flag follows the task's running state.
            _loading.postValue(it)
        }.withHandle {
            // Runs when the task is cancelled, so a request still pending when the task ends is
            // completed with an empty value.
            request.authRequestLive.value?.complete("")
        }.start()
    }
}
