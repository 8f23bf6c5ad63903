/*
 * Runs a sign-up request as a background task and reports the outcome through LiveData for the
 * screen. onSignUpClick builds a SignUpRequest that includes the stored computer id. The task
 * clears the general error, calls the storage's signUp and, only if that returns, emits progress.
 * Any thrown error goes to onSignUpError, which turns ValidationException subtypes into a field
 * hint plus a localized general message and otherwise keeps the message text after known prefixes.
 * All updates use postValue, so they may be made from the task's thread.
 */
package com.evvitia.filesystems.user.signup

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.user.account.SignUpRequest
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.account.ValidationException
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

class SignUpPresenter(lifecycle: LifecycleTaskRunner,
        private val userAccountStorage: UserAccountStorage,
        private val app: Application) : ScopedComponent(lifecycle) {

    /**
     * The mutable holder stays private and only a read-only LiveData view is exposed.
     */
    private val errorMessage = MutableLiveData<String>()
    val errorMessageData: LiveData<String> = errorMessage

    private val emailError = MutableLiveData<String>()
    val emailErrorData = emailError.toMutable()

    private val passwordError = MutableLiveData<String>()
    val passwordErrorData = passwordError.toMutable()

    private val confirmPasswordError = MutableLiveData<String>()
    val confirmPasswordErrorData = confirmPasswordError.toMutable()

    private val userNameError = MutableLiveData<String>()
    val userNameErrorData = userNameError.toMutable()

    private val signUpSuccess = MutableLiveData<Boolean>()
    val signUpSuccessData: LiveData<Boolean> = signUpSuccess

    /**
     * Carries Unit because only the event matters: one emission for each sign-up that returns
     * without throwing.
     */
    private val progress = MutableLiveData<Unit>()
    val progressData = progress.toMutable()

    /**
     * Created once for the presenter, and every sign-up task is started from it.
     */
    private val scope = createTaskScope()

    fun onSignUpClick(email: String, password: String, confirmPassword: String, userName: String) {
        // The request, including computerIdOrDefault, is built on the calling thread at click
        // time, before the task starts.
        val request = SignUpRequest(email, password, confirmPassword,
                userName, userAccountStorage.computerIdOrDefault)

        scope.createTask {
                    onSignUpSuccess(request)
                }
                .withOnError { onSignUpError(it) }
                .withOnStateChanged(signUpSuccess::postValue)
                .start()
    }

    private fun showValidationError(t: ValidationException) {
        // The when expression yields a string resource id, and branches that have a matching field
        // also post its hint. DeviceNameException sets only the general message, and
        // ConfirmPasswordException reuses the password message.
        when (t) {
            is ValidationException.EmailException -> {
                emailError.postValue(t.hint)
                R.string.valid_email_required
            }
            is ValidationException.PasswordException -> {
                passwordError.postValue(t.hint)
                R.string.valid_password_required
            }
            is ValidationException.DeviceNameException -> R.string.valid_device_name_required
            is ValidationException.ConfirmPasswordException -> {
                confirmPasswordError.postValue(t.hint)
                R.string.valid_password_required
            }
            is ValidationException.UserNameException -> {
                userNameError.postValue(t.hint)
                R.string.valid_user_name_required
            }
            else -> R.string.unknown_error
        }.let { app.getString(it) }
                .let { errorMessage.postValue((it)) }
    }

    private fun onSignUpError(t: Throwable) {
        if (t is ValidationException) {
            return showValidationError(t)
        }

        // Keep only the text that follows the known message prefixes
        (t.message ?: app.getString(R.string.unknown_error))
                .substringAfter("Mediator says: ")
                .substringAfter("server: ").let {
                    // If a prefix is missing, substringAfter returns the whole string, so
                    // "Mediator says: server: name taken" becomes "name taken" and "timeout" stays
                    // "timeout".
                    errorMessage.postValue(it)
                }
    }

    private fun onSignUpSuccess(request: SignUpRequest) {
        // Cleared before signUp runs, so a message from an earlier attempt is gone even if this
        // attempt then fails.
        errorMessage.postValue("")
        userAccountStorage.signUp(request)
        progress.emitUnit()
    }
}
