/*
 * Shares a folder with another user by email and reports the outcome through LiveData.
 * onShareFolderConfirmed starts a cancellable task that runs doShare and mirrors the task's
 * running state into loading. doShare calls registerAccount and turns the task-specific error
 * codes from progress into private exceptions, which onShareError maps to messages. An
 * EmailNotFoundException posts no message and instead raises the force flag, so the next
 * confirmation sends the flag as true. Any other error clears the flag again. A successful share
 * emits on success.
 */
package com.evvitia.filesystems.file.share.folder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.toPlainText
import kotlinx.coroutines.flow.MutableStateFlow
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

class ShareFolderPresenter(
    lifecycleHolder: LifecycleTaskRunner,
    private val folderUrl: FsUrl,
    private val logger: AppLogger,
    private val userAccountStorage: UserAccountStorage
) : ScopedComponent(lifecycleHolder) {

    /**
     * Read once at construction; the same string is logged, passed to registerAccount and returned
     * by getFullUrl.
     */
    private val folderFullUrl = folderUrl.fullUrl

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableSuccess = MutableLiveData<Unit>()
    val success: LiveData<Unit> = mutableSuccess.toMutable()

    private val mutableMessage = MutableLiveData<UiText?>()
    val message: LiveData<UiText?> = mutableMessage.toMutable()

    /**
     * Starts false and is raised only by an unknown-email error; doShare reads its current value
     * each time it runs.
     */
    private val forceFlagState = MutableStateFlow(false)
    val forceFlag: LiveData<Boolean> = forceFlagState.asLiveData()

    fun getFullUrl() = folderFullUrl

    private val taskScope = getTaskScope()

    fun onShareFolderConfirmed(email: String, readonly: Boolean) {
        taskScope.onStartCancellable { progress ->
            doShare(email, readonly, progress)
        }.withOnError {
            onShareError(it)
        }.withOnStateChanged {
            mutableLoading.postValue(it)
        }.start()
    }

    private fun doShare(toEmail: String, readonly: Boolean, progress: OperationProgress) {
        // Clears the previous message at the start of every attempt; postValue is used because
        // this runs inside the background task.
        mutableMessage.postValue(null)
        if (!userAccountStorage.isLoggedIn()) {
            throw UserNotSignedInException()
        }
        val isLocal = folderUrl.fsType.isLocal()
        val forceFlag = forceFlagState.value
        logger.logVerbose(
            TAG,
            "Share folder: $folderFullUrl to $toEmail with ro=$readonly and ffe=$forceFlag"
        )
        userAccountStorage.registerAccount(
            folderFullUrl,
            isLocal,
            toEmail,
            forceFlag,
            readonly,
            progress
        )
        // Codes 1 to 3 are checked before throwOnError so they become the specific exceptions that
        // onShareError handles, for example code 2 raises the force flag; any other code falls
        // through to progress.throwOnError.
        when (progress.getTaskSpecificErrorType()) {
            1 -> throw EmailNotValidException(toEmail)
            2 -> throw EmailNotFoundException(toEmail)
            3 -> throw SharingWithMyselfException(toEmail)
        }
        progress.throwOnError()
        logger.logInfo(TAG, "Share folder: Success")
        mutableSuccess.emitUnit()
    }

    private fun onShareError(t: Throwable) {
        val newMessage = when (t) {
            is EmailNotFoundException -> {
                forceFlagState.value = true
                // Returns early, so no message is posted, the error is not recorded and the flag
                // stays true for the retry.
                return
            }
            is UserNotSignedInException -> {
                ResourceUiText(R.string.share_folder_user_not_signed_in_warning)
            }
            is EmailNotValidException -> {
                ResourceUiText(R.string.valid_email_required)
            }
            is SharingWithMyselfException -> {
                ResourceUiText(R.string.share_folder_with_myself_warning, arrayOf(t.email))
            }
            else -> {
                t.message?.toPlainText() ?: ResourceUiText(R.string.unknown_error)
            }
        }
        // Reached for every error except an unknown email, so a later failure of any other kind
        // drops the force option again.
        forceFlagState.value = false
        mutableMessage.postValue(newMessage)
        logger.recordError(TAG, "Error on folder sharing: ${t.message}", t)
    }

    private class EmailNotFoundException(email: String) : Exception("Email not found: $email")

    private class EmailNotValidException(email: String) : Exception("Email not valid: $email")

    private class UserNotSignedInException : Exception("User not logged in")

    private class SharingWithMyselfException(val email: String) :
        Exception("Sharing with myself: $email")

    companion object {
        private const val TAG = "SFP"
    }
}
