/*
 * Drives the file-server screen by turning the server manager's state and connection-establishing
 * streams into three LiveData values: a status label, a dialog text and a running flag. State
 * changes pass through applyState. An Error state also sends the manager's last error through a
 * chain of handlers, which ends in a dialog text or an auth request. Start requests come from
 * toggleServer and onAppResume, and also from the permission and partition presenters through the
 * view callbacks, which all call requestStart. Both LiveData streams are observed with the
 * lifecycle owner, so updates stop when that owner is gone.
 */
package com.zenrevan.androidclient.file.server

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.events.UiAction
import com.evvitia.filesystems.util.android.permissions.IntentResult as PartitionResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import app.resources3.StringIds as AppStrings
import app.resources3.StringIds
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.server.FileServerManager
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.partitions.PartitionsPresenter
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.user.auth.AuthRequest
import com.evvitia.filesystems.user.auth.UserAccountBasicAuthRequest
import com.evvitia.filesystems.user.auth.UserAccountCustomAuthRequest
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.async.ThrottlingAction
import com.evvitia.filesystems.util.lifecycle.isOtpRequired
import com.evvitia.filesystems.util.lifecycle.isPasswordError
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.UiTexts
import com.evvitia.filesystems.util.worker.NetworkUnavailableException
import com.evvitia.filesystems.util.worker.StatefulWorker.State
import com.evvitia.filesystems.util.worker.StorageIsBrokenException
import com.evvitia.filesystems.util.worker.WiFiRequiredException
import com.evvitia.lib_util.SibErrorInfo
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

class NoklServerPresenter(
    private val holder: PresenterCallbacks,
    lifecycleHolder: LifecycleTaskRunner,
    private val app: Application,
    private val serverManager: NoklServerManager,
    partitionsManager: PartitionsManager,
    permissionsManager: PermissionsManager,
    private val logger: AppLogger,
    userAccountStorage: UserAccountStorage
) : ScopedComponent(lifecycleHolder), PartitionsPresenter.PartitionsView,
    AppPermissionsPresenter.View {

    /**
     * True while the account stream holds a non-null account, false once it emits null.
     */
    val sharingRootVisible: LiveData<Boolean> = userAccountStorage.accountObservable
        .toLiveData(lifecycle.owner)
        .map { it != null }

    private val _messages = MutableLiveData<UiText>()
    val messages: LiveData<UiText> = _messages

    private val _dialogEvents = MutableLiveData<UiText>()
    val dialogEvents: LiveData<UiText> = _dialogEvents

    private val _running = MutableLiveData<Boolean>()
    val running: LiveData<Boolean> = _running

    /**
     * toggleServer returns at once whenever this reports forbidden, so no start or stop request is
     * made.
     */
    private val throttlingAction: ThrottlingAction = ThrottlingAction(1)

    /**
     * Declared before partitionsPresenter, which takes it as an argument; initializers run in
     * order, so swapping the two lines would hand it an unset value.
     */
    private val appPermissionsPresenter = AppPermissionsPresenter(this, permissionsManager, logger)
    private val partitionsPresenter = PartitionsPresenter(this, partitionsManager, permissionsManager, appPermissionsPresenter, app, logger)

    /**
     * Becomes true in toggleServer and onAppResume. In handleServerError, while it is false, an
     * unrecognised error is shown directly. Once it is true, such an error is passed on to the
     * later handlers.
     */
    @Volatile
    private var startRequested = false

    init {
        // The server reports from its own threads: its states reach the LiveData on the main thread.
        serverManager.observableState.toLiveData(lifecycle.owner).observe(lifecycle.owner, ::onServerStateChanged)

        serverManager.connectionIsEstablishingObservable.toLiveData(lifecycle.owner).observe(lifecycle.owner, ::onServerConnectionEstablishing)
    }

    /**
     * Claims only SibErrorInfo errors. A password error asks the host for basic auth and a
     * required OTP asks for custom auth. Either way the message is shown and true is returned,
     * even when neither check matches.
     */
    private fun handleAuthError(e: Throwable): Boolean {
        if (e is SibErrorInfo) {
            when {
                e.isPasswordError() -> holder.requestAuth(UserAccountBasicAuthRequest())
                e.isOtpRequired() -> holder.requestAuth(UserAccountCustomAuthRequest())
            }

            showError(e)

            return true
        }

        return false
    }

    /**
     * Known exceptions map to a string resource and are claimed. For an unknown error, for example
     * an IOException raised after toggleServer, messageId is null and startRequested is true, so
     * this returns false.
     */
    private fun handleServerError(e: Throwable): Boolean {
        val messageId =
            when (e) {
                is FileServerManager.CannotConnectException,
                is NetworkUnavailableException -> R.string.error_network_unavailable

                is WiFiRequiredException -> R.string.wifi_not_available

                is StorageIsBrokenException -> {
                    logger.logException(e)

                    R.string.error_device_storage_not_ready
                }

                is FileServerManager.NoServablePartitionsFound -> R.string.nothing_to_serve

                else -> null
            }

        return if (messageId != null) {
            postUiEvent(ResourceUiText(messageId))

            true
        } else {
            if (!startRequested) {
                showError(e)

                true
            } else {
                false
            }
        }
    }

    /**
     * The flag only matters while Started. Other states ignore it here, and onServerStateChanged
     * reads it again on its next change.
     */
    private fun onServerConnectionEstablishing(isEstablishing: Boolean) {
        if (serverManager.state == State.Started) {
            applyState(State.Started, isEstablishing)
        }
    }

    private fun onServerError(error: Throwable) {
        // On the main thread: every handler ends in the screen's LiveData or a dialog.
        lifecycle.scope.launch(Dispatchers.Main) {
            // The handlers run in order with short-circuit evaluation, so the first one that
            // returns true owns the error. The raw message appears only if all four decline.
            if (!(handleServerError(error) ||
                        appPermissionsPresenter.handleError(error) ||
                        partitionsPresenter.handleAccessError(error) ||
                        handleAuthError(error))) {
                showError(error)
            }
        }
    }

    private fun onServerStateChanged(state: State) {
        // The label and running flag are updated before the error is dispatched. A null lastError
        // leaves Error showing no dialog text.
        applyState(state, serverManager.connectionIsEstablishing)

        if (state == State.Error) {
            serverManager.lastError?.let {
                onServerError(it)
            }
        }
    }

    /**
     * The status label is also forced to the error text, even for informational resources such as
     * nothing_to_serve.
     */
    private fun postUiEvent(text: UiText) {
        _dialogEvents.value = text
        _messages.value = ResourceUiText(AppStrings.error)
    }

    private fun showError(e: Throwable) {
        postUiEvent(PlainUiText(e.message ?: "Unknown error"))
    }

    fun onPermissionResult(result: PermissionResult) {
        appPermissionsPresenter.handlePermissionResult(result)
    }

    /**
     * After stopping, a server marked to start after app startup gets pendingStart set, and
     * onAppResume then restarts it.
     */
    fun onAppClose() {
        launchTask {
            serverManager.stopIfNecessary()

            if (serverManager.mustStartAfterAppStartup) {
                serverManager.pendingStart = true
            }
        }
    }

    /**
     * Stopped or Error starts the server and Started stops it. Starting and Stopping are ignored,
     * but startRequested is still set to true.
     */
    fun toggleServer() {
        if (throttlingAction.isForbidden()) {
            return
        }

        startRequested = true

        when (serverManager.state) {
            State.Stopped,
            State.Error -> requestStart()

            State.Started -> serverManager.requestStop()

            else -> {}
        }
    }

    private fun requestStart() {
        serverManager.requestStart()
    }

    override fun startAction(event: UiAction) {
        holder.forwardEvent(event)
    }

    override fun show(event: UiAction) {
        holder.forwardEvent(event)
    }

    /**
     * Read-only partitions are excluded first, so the start that follows does not run into them
     * again.
     */
    override fun onAccessIgnored() {
        serverManager.setIgnoreReadOnlyPartitions(true)

        onPickSuccess()
    }

    override fun onPickError() {
    }

    override fun onPickSuccess() {
        requestStart()
    }

    override fun onPermissionsChanged() {
        requestStart()
    }

    /**
     * Shown when storage access ends without being granted.
     */
    override fun finish() {
        postUiEvent(ResourceUiText(R.string.required_access_to_storage))
    }

    /**
     * Reuses the storage permission reason rather than a dedicated string.
     */
    override val allFilesAccessMessage: String get() {
        return storagePermissionMessage
    }

    override val notificationsMessage: String get() {
        return app.getString(AppStrings.notifications_permission_reason)
    }

    override val batteryOptimizationsMessage: String get() {
        return app.getString(AppStrings.battery_optimizations_reason)
    }

    override val storagePermissionMessage: String get() {
        return app.getString(AppStrings.storage_permissions_reason)
    }

    override val storageFallbackMessage: String get() {
        return app.getString(AppStrings.storage_permissions_fallback)
    }

    /**
     * pendingStart is cleared before starting, so a second resume does not request another start.
     */
    fun onAppResume() {
        if (serverManager.pendingStart) {
            serverManager.pendingStart = false
            startRequested = true

            requestStart()
        }
    }

    /**
     * Every state except Error clears any pending dialog. Error leaves the dialog untouched, so
     * the text posted by onServerError stays visible, and shows the error label.
     */
    private fun applyState(state: State, isEstablishing: Boolean) {
        when (state) {
            State.Stopped -> {
                _messages.value = ResourceUiText(AppStrings.stopped)
                _running.value = false
            }

            State.Stopping -> {
                _running.value = false
                _messages.value = ResourceUiText(AppStrings.stopping)
            }

            State.Starting -> {
                _running.value = true
                _messages.value = ResourceUiText(AppStrings.starting)
            }

            State.Started -> {
                _running.value = true

                // Example: Started with isEstablishing true gives running true but the starting
                // label, and the running label appears only once establishing ends.
                if (isEstablishing) {
                    _messages.value = ResourceUiText(AppStrings.starting)
                } else {
                    _messages.value = ResourceUiText(AppStrings.running)
                }
            }

            State.Error -> {
                _running.value = false
                _messages.value = ResourceUiText(AppStrings.error)
            }
        }

        if (state != State.Error) {
            _dialogEvents.value = UiTexts.getEmptyText()
        }
    }

    /**
     * Writable-folder results are handled by the partitions presenter inside a launched task.
     * Every other result goes to the permission presenter's fallback handling.
     */
    fun handle(result: PartitionResult) {
        if (partitionsPresenter.isWritableFolderResult(result)) {
            launchTask {
                partitionsPresenter.handle(result)
            }

            return
        }

        appPermissionsPresenter.handleFallbackResult(result)
    }

    /**
     * Implemented by the host screen: auth requests and UI actions from the sub-presenters go
     * there.
     */
    interface PresenterCallbacks {

        fun requestAuth(authRequest: AuthRequest)

        fun forwardEvent(event: UiAction)
    }
}
