/*
 * Holds the credentials dialog's state as private MutableLiveData, each exposed through a
 * read-only LiveData. Creating it starts a background lookup of an email to prefill.
 * authorizeFsAccount runs authentication as a cancellable task, and that task's state and errors
 * drive progress and errorMessage. Close is emitted only after authenticateBasic returns without
 * throwing.
 */
package com.zenrevan.androidclient.main.accounts

import javax.inject.Inject
import android.app.Application
import accounts.AccountManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.lifecycle.toMutable
import ui.lifecycle.BaseViewModel

class GsConnectCredentialsViewModel @Inject constructor(
    app: Application,
    private val userAccountStorage: UserAccountStorage,
    private val fsAccountsManager: AccountManager
) : BaseViewModel(app) {
    private val prefillEmailData = MutableLiveData<String>()
    val prefillEmail = prefillEmailData as LiveData<String>

    private val progressData = MutableLiveData<Boolean>()
    val progress = progressData as LiveData<Boolean>

    private val errorData = MutableLiveData<String?>()
    val errorMessage = errorData as LiveData<String?>

    private val closeData = MutableLiveData<Unit>()
    val closeEvent = closeData.toMutable()

    private val taskScope = getTaskScope()

    init {
        // The lookup starts as soon as the view model exists, so it can finish before the dialog
        // observes; LiveData keeps the last value for it.
        loadPrefillEmail()
    }

    private fun loadPrefillEmail() {
        launchBackground {
            // Falls back to the current user's email when the stored account email is empty, and
            // to "" when neither exists.
            val email = fsAccountsManager.goodSyncEmail.ifEmpty {
                userAccountStorage.currentUserAccount?.email ?: ""
            }
            // postValue because this runs off the main thread.
            prefillEmailData.postValue(email)
        }
    }

    fun authorizeFsAccount(email: String, password: String) {
        taskScope.onStartCancellable { progress ->
            fsAccountsManager.authenticateBasic(email, password, progress)
            // Reached only when authenticateBasic returns normally; a thrown error skips it and
            // goes to withOnError.
            closeData.emitUnit()
        }.withOnStateChanged {
            progressData.postValue(it)
        }.withOnError {
            // The exception message may be null, and that null is posted as is.
            errorData.postValue(it.message)
        }.start()
    }
}
