/*
 * Submits a support ticket on a cancellable task and reports the outcome through LiveData streams.
 * onSubmitButtonClick checks the input and starts the task. submitTicket asks UserAccountStorage
 * for the ticket URI and posts it. The task's state and error callbacks feed onSubmitProgress and
 * onSubmitError. The inProgress flag is set only from the state callback, and it stops a second
 * submission from starting while one is running.
 */
package com.evvitia.filesystems.user.support

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.UserAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.UserAccountCustomAuthRequest
import com.evvitia.filesystems.util.lifecycle.isOtpRequired
import com.evvitia.filesystems.util.lifecycle.isPasswordError
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.lib_util.SibErrorInfo
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent
import tickets.SupportTicketRequest

class SupportTicketPresenter(
    lifecycle: LifecycleTaskRunner,
    private val userAccountStorage: UserAccountStorage,
    private val logger: AppLogger
) : ScopedComponent(lifecycle) {

    /**
     * Mirrors the last submitting state reported by the task; onSubmitButtonClick checks it so
     * repeated clicks during a submission are ignored.
     */
    private var inProgress = false
    private val submittingSource = MutableLiveData<Boolean>()
    private val submittingStateLiveData = submittingSource as LiveData<Boolean>
    private val ticketUriSource = MutableLiveData<Uri>()
    private val ticketUriLiveData = ticketUriSource.toMutable()
    private val messageSource = MutableLiveData<String>()
    private val messageLiveData = messageSource.toMutable()
    private val taskScope = createTaskScope()
    private val authRequestSource = MutableLiveData<Any>()
    private val authRequestLiveData = authRequestSource.toMutable()

    /**
     * Turns a failure into a UI signal: a password error asks for basic credentials, a required
     * OTP asks for custom auth, and any other error, SibErrorInfo or not, is shown as a message
     * and logged.
     */
    private fun onSubmitError(e: Throwable) {
        if (e is SibErrorInfo) {
            when {
                e.isPasswordError() -> {
                    authRequestSource.value = UserAccountBasicAuthRequest()
                }
                e.isOtpRequired() -> {
                    authRequestSource.value = UserAccountCustomAuthRequest()
                }
                else -> {
                    messageSource.value = e.message
                    logger.logException(e)
                }
            }
        } else {
            messageSource.value = e.message
            logger.logException(e)
        }
    }

    /**
     * Runs on each task state change and keeps the guard flag and the observed submitting state in
     * step.
     */
    private fun onSubmitProgress(submitting: Boolean) {
        inProgress = submitting
        submittingSource.value = submitting
    }

    val submittingState = submittingStateLiveData
    val ticketUri = ticketUriLiveData
    val messages = messageLiveData

    private fun submitTicket(request: SupportTicketRequest, progress: OperationProgress) {
        logger.verbose("Submit support ticket: ${request.subject}")
        val url = userAccountStorage.requestSupportTicket(request, progress)
        // postValue hands the URI to observers on the main thread, so this line works even when
        // the task runs on another thread.
        ticketUriSource.postValue(url)
    }

    fun onSubmitButtonClick(subject: String, message: String) {
        // A blank subject or message, or a submission already running, makes the click do nothing,
        // with no message shown.
        if (!inProgress && subject.isNotBlank() && message.isNotBlank()) {
            val ticket = SupportTicketRequest(subject, message)
            taskScope.onStartCancellable({ progress ->
                submitTicket(ticket, progress)
            }).withOnError { onSubmitError(it) }
                .withOnStateChanged { onSubmitProgress(it) }
                .start()
        }
    }
}
