/*
 * Wraps AccountApi to keep an observable copy of the signed-in account in step with what the API
 * stores. Sign-in, sign-up, authentication, restore and device renaming each end in
 * reconcileAccount. That method reads the stored account, normalizes its computer id against the
 * persisted one, writes back whichever copy differs and publishes the result through
 * accountObservable. Validation failures become field-specific exceptions, and the account URL and
 * support request calls return parsed Uris.
 */
package com.evvitia.filesystems.user.account

import android.net.Uri
import android.os.Build

import api.AccountApi

import credentials.SignInArgs

import support.SupportTicket
import tickets.SupportTicketRequest

import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.asMutableObservable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.lib_util.SibErrorInfo

import java.util.Locale

class UserAccountStorage(private val api: AccountApi, private val logger: AppLogger ) {
    private val deviceModel = Build.MODEL
    /**
     * Build.MODEL is normalized once, on first use, and reused as the fallback computer id.
     */
    private val normalizedSystemDeviceName by lazy { api.normalizeComputerId(deviceModel) }

    /**
     * Empty when nothing is persisted, so computerIdOrDefault falls back to the normalized
     * device model.
     */
    private val normalizedComputerId get() =
        persistedComputerId.takeIf { it.isNotEmpty() }?.let { api.normalizeComputerId(it) } ?: ""

    /**
     * Re-read from the API on every access, so each use sees the latest persisted value.
     */
    private val persistedComputerId get() = api.getPersistedComputerId()

    /**
     * Starts as null, meaning signed out, until reconcileAccount publishes an account.
     */
    val accountObservable: PublicObservable<UserAccount?> =
        MutableObservable(null)
    /**
     * Delegates to accountObservable, so every assignment here reaches its observers; only this
     * class may assign it.
     */
    var currentUserAccount: UserAccount? by accountObservable.asMutableObservable()
        private set

    fun isLoggedIn() = (currentUserAccount != null)

    /** The stored account with its credentials; throws when they can't be read. */
    fun getCredentials(): UserAccount = api.getAccount()

    /**
     * Returns the same progress object it was given; afterwards reconcileAccount clears local
     * state if no account is stored.
     */
    fun authenticate(authProgress: AuthProgress): AuthProgress {
        api.authenticate(authProgress)
        reconcileAccount()
        return authProgress
    }

    fun resetSession() = api.resetSession()

    /**
     * The API copy is cleared first, and null is published only afterwards.
     */
    fun clearUserAccount() {
        logger.info("clear user account")
        api.clearAccount()
        currentUserAccount = null
    }

    fun refreshAccount(progress: OperationProgress) = api.refreshAccount(progress)

    /**
     * Example: with nothing persisted, normalizedComputerId is empty, so the normalized
     * Build.MODEL is returned instead.
     */
    val computerIdOrDefault get() = normalizedComputerId.ifEmpty { normalizedSystemDeviceName }

    /**
     * A null, empty or non-http result throws the filled errorInfo; a value starting with "https"
     * passes because it also starts with "http".
     */
    suspend fun getAccountUrl(): Uri {
        val errorInfo = SibErrorInfo()
        val url = api.getAccountUrl(errorInfo)
        if (url.isNullOrEmpty() || !url.startsWith("http")) {
            throw errorInfo
        }
        return Uri.parse(url)
    }

    /**
     * Unlike the default, a missing account leaves currentUserAccount and the stored state
     * untouched.
     */
    fun restoreAccount() = reconcileAccount(true)

    // Keeps the persisted and account computer ids in their normalized form.
    fun reconcileAccount(skipClearIfMissing: Boolean = false) {
        var account = api.getAccount()
        if (account == null) {
            if (!skipClearIfMissing) {
                clearUserAccount()
            }
            return
        }

        val fallbackId = account.computerId
        val persistedId = persistedComputerId
        // The persisted id wins over the account's own id. Example: persisted "" and account "X"
        // give currentId "X", which is normalized and then written back as the persisted id.
        val currentId = persistedId.takeIf { it.isNotEmpty() } ?: fallbackId
        if (currentId.isEmpty()) {
            logger.recordError("", "Both persisted and current computer ids are empty, but account is not null", null)
            clearUserAccount()
            return
        }
        val correctId = api.normalizeComputerId(currentId)
        logger.info("Correct computer id = $correctId")
        // Writes only when the stored value differs, which includes the case where nothing was
        // persisted.
        if (persistedId != correctId) {
            logger.info("But we had persisted computer id = $persistedId")
            api.setPersistedComputerId(correctId)
        }
        // The account is re-read after setComputerId so the published copy carries the normalized
        // id. If either call throws, null is published as signed out without clearing the API.
        if (fallbackId != correctId) {
            account = runCatching{
                logger.info("But we had current computer id = $fallbackId")
                api.setComputerId(correctId)
                api.getAccount()
            }.getOrNull()
        }
        currentUserAccount = account
    }

    fun registerAccount(
        folderUrl: String,
        on: Boolean,
        email: String,
        backupIfNoMatching: Boolean,
        resetInfoRequest: Boolean,
        progress: OperationProgress
    ) = api.registerAccount(
        folderUrl,
        on,
        email,
        backupIfNoMatching,
        resetInfoRequest,
        progress
    )

    /**
     * Nothing is signed in unless validation returns 0. The raw device name is persisted before
     * reconcileAccount, which then prefers it over the account's id and normalizes it.
     */
    fun signIn(request: SignInArgs, authProgress: AuthProgress) {
        val errorInfo = SibErrorInfo()
        val errorCode = api.validateSignIn(request.userIdOrEmail, request.password, request.deviceName, errorInfo)
        if (errorCode != 0) {
            throwValidationError(errorCode, errorInfo)
        } else {
            api.signIn(request.userIdOrEmail, request.password, request.deviceName, authProgress)
            api.setPersistedComputerId(request.deviceName)
            reconcileAccount()
        }
    }

    /**
     * Same order as signIn: validate, sign up, persist the raw computer id, then reconcile to
     * normalize it.
     */
    fun signUp(request: SignUpRequest) {
        val errorInfo = SibErrorInfo()
        val errorCode = api.validateSignUp(request.email, request.password, request.name, request.confirmPassword, request.computerId, errorInfo)
        if (errorCode != 0) {
            throwValidationError(errorCode, errorInfo)
        } else {
            api.signUp(request.email, request.password, request.confirmPassword, request.computerId)
            api.setPersistedComputerId(request.computerId)
            reconcileAccount()
        }
    }

    /**
     * The request, which archives logs, is built before resetSession; the string the API returns
     * is parsed as the Uri.
     */
    fun requestSupportTicket(supportTicketRequest: SupportTicketRequest, progress: OperationProgress): Uri {
        val supportTicket = createSupportTicketRequest(supportTicketRequest.message, supportTicketRequest.subject, progress)
        resetSession()
        return Uri.parse(api.createSupportTicket(supportTicket, progress))
    }


    /**
     * The name is set on the server, on the account and in the persisted store before
     * reconcileAccount re-reads it. The check compares against the raw name, so it throws if
     * normalization changed the name or no account was published.
     */
    fun changeDeviceName(deviceName: String): String {
        api.changeDeviceName(deviceName)
        api.setComputerId(deviceName)
        api.setPersistedComputerId(deviceName)
        reconcileAccount()
        if (deviceName != currentUserAccount?.computerId) {
            val errorInfo = SibErrorInfo.create("User account reloaded incorrectly", SibErrorInfo.SibErrorType.AUTH_REJECT)
            logger.logException(errorInfo)
            throw(errorInfo)
        }
        return deviceName
    }

    private fun createSupportTicketRequest(email: String, name: String, progress: OperationProgress): SupportTicket {
        // Logs are archived before the language check, so the archive exists even when the
        // exception below is thrown.
        val archiveId = logger.archiveLogs(true, true, true, progress)
        val language = Locale.getDefault().language
        val support = SupportTicket(archiveId, email, name, language)
        if (support.language.isEmpty()) {
            throw IllegalStateException("Locale string is not set")
        }
        return support
    }

    // Turns a validation error code into the exception for the offending field.
    private fun throwValidationError(errorCode: Int, errorInfo: SibErrorInfo) {
        // Keeps the text after a fixed marker. Without the marker, substringAfter returns the
        // whole message, and a null message becomes empty.
        val validationMessage = errorInfo.message.orEmpty().substringAfter("GoodSync Connect")

        // Codes 1 to 5 select a field; any other non-zero code rethrows errorInfo itself.
        val exception = when (errorCode) {
            1 -> ValidationException.EmailException(validationMessage)
            2 -> ValidationException.PasswordException(validationMessage)
            3 -> ValidationException.ConfirmPasswordException(validationMessage)
            4 -> ValidationException.DeviceNameException(validationMessage)
            5 -> ValidationException.UserNameException(validationMessage)
            else -> errorInfo
        }
        throw exception
    }
}
