/*
 * Turns permission results, settings returns and background errors into UI steps on a host View:
 * dialogs, toasts, system intents, a refresh, or finishing the screen. Building the presenter
 * starts a notification permission check in the background. The host passes outcomes to
 * handlePermissionResult, handleFallbackResult and handleError. Each returns true when it handled
 * the input and false when it did not, so the caller can pass it on elsewhere. Dialog buttons call
 * request and open helpers that get an intent or request from PermissionsManager and hand it to
 * the View's startAction.
 */
package com.evvitia.filesystems.util.android.permissions

import android.os.Build
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.partitions.LinuxPartitionAccessDeniedException
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.worker.BatteryOptimizationsNotIgnoredException

class AppPermissionsPresenter(
    val holder: View,
    val permissionsManager: PermissionsManager,
    val logger: AppLogger
) {

    /**
     * Implemented by the host: it supplies the dialog texts, runs any UiAction it is given, and
     * either refreshes after onPermissionsChanged or closes after finish.
     */
    interface View {

        val allFilesAccessMessage: String
        val batteryOptimizationsMessage: String
        val notificationsMessage: String
        val storagePermissionMessage: String
        val storageFallbackMessage: String

        fun finish()
        fun onPermissionsChanged()
        fun startAction(action: UiAction)
    }

    companion object {}

    /**
     * Runs after the constructor properties are assigned, so the check can use them; because it is
     * launched in the background, a request may arrive after construction has returned.
     */
    init {
        checkNotificationPermission()
    }

    /**
     * Cancel only dismisses this dialog and leaves the screen open, unlike the storage dialogs,
     * which finish it.
     */
    fun askExactAlarmsPermission() {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setTitle(R.string.ask_alarms_permission)
                        .setPositiveButton(R.string.allow) { _, _ ->
                            requestExactAlarmsPermission()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
                }
            )
        )
    }

    fun checkNotificationPermission() {
        launchBackground {
            if (permissionsManager.isNotificationPending()) {
                // A null request means there is nothing to ask, so the block ends without any UI
                // action.
                val request = permissionsManager.notificationRequest() ?: return@launchBackground
                holder.startAction(request)
            }
        }
    }

    /**
     * Branch order decides overlaps: a storage result that isGranted also accepts is handled by
     * the first branch, and a permanent denial finishes the screen only when
     * isPermanentlyDeniedAction says so.
     */
    fun handlePermissionResult(result: PermissionResult): Boolean {
        when {
            permissionsManager.isGranted(result) -> holder.onPermissionsChanged()
            permissionsManager.isPermanentlyDenied(result) -> {
                if (permissionsManager.isPermanentlyDeniedAction()) {
                    closeScreen()
                } else {
                    holder.onPermissionsChanged()
                }
            }
            permissionsManager.isStorageResult(result) -> {
                if (permissionsManager.isStorageGranted(result)) {
                    holder.onPermissionsChanged()
                } else {
                    closeScreen()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * A resolved notification result is still reported as handled even though nothing is shown.
     */
    fun handleFallbackResult(result: IntentResult): Boolean {
        when {
            permissionsManager.isNotificationFallback(result) -> {
                if (!permissionsManager.isNotificationResolved(result)) {
                    // canRetry is the inverse of isNotificationGranted: for example, unresolved
                    // and not granted gives canRetry true, so the button asks again; if it counts
                    // as granted but is still unresolved, the button opens settings instead.
                    showNotificationsPermissionFallback(
                        canRetry = !permissionsManager.isNotificationGranted(result)
                    )
                }
            }
            permissionsManager.isAllFilesResult(result) -> {
                when {
                    permissionsManager.isAllFilesGranted(result) -> holder.onPermissionsChanged()
                    // Granted refreshes, a storage denial shows the settings fallback, and any
                    // other outcome closes the screen.
                    permissionsManager.isStorageDenied(result) -> showStoragePermissionFallback()
                    else -> closeScreen()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Maps the known exception types to the matching explanation dialog; other errors return false
     * for the caller to handle.
     */
    fun handleError(error: Throwable): Boolean {
        when (error) {
            is BatteryOptimizationsNotIgnoredException -> showBatteryOptimizationsReason()
            is LinuxPartitionAccessDeniedException -> {
                // If all-files access is allowed here, the user is asked for it; otherwise the
                // older storage write permission is requested.
                if (permissionsManager.isAllFilesAccessAllowed()) {
                    showAllFilesAccessReason()
                } else {
                    showStoragePermissionReason()
                }
            }
            is ExactAlarmPermissionException -> {
                // Below S the error is still reported as handled, but nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    askExactAlarmsPermission()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Cancel and dismissing the dialog both finish the screen, because the work cannot go on
     * without access.
     */
    private fun showAllFilesAccessReason() {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setMessage(holder.allFilesAccessMessage)
                        .setPositiveButton(R.string.grant_access) { _, _ ->
                            requestAllFilesAccess()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> closeScreen() }
                        .setOnCancelListener { closeScreen() }
                }
            )
        )
    }

    /**
     * Not cancelable, so the user must choose. Declining enables the feature anyway and refreshes,
     * and OK does nothing further when no settings intent is available.
     */
    private fun showBatteryOptimizationsReason() {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setMessage(holder.batteryOptimizationsMessage)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            openBatteryOptimizationSettings()
                        }
                        .setNegativeButton(R.string.never_ask_again) { _, _ ->
                            continueAfterGrant()
                        }
                        .setCancelable(false)
                }
            )
        )
    }

    /**
     * Declining stores the fallback flag and leaves the screen open.
     */
    private fun showNotificationsPermissionFallback(canRetry: Boolean) {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setMessage(holder.notificationsMessage)
                        .setPositiveButton(R.string.grant_permission) { _, _ ->
                            if (canRetry) {
                                checkNotificationPermission()
                            } else {
                                openNotificationSettings()
                            }
                        }
                        .setNegativeButton(R.string.never_ask_again) { _, _ ->
                            permissionsManager.setNotificationsFallback(true)
                        }
                        .setCancelable(false)
                }
            )
        )
    }

    /**
     * Its one button is the only way out: it opens settings or closes the screen.
     */
    private fun showStoragePermissionFallback() {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setMessage(holder.storageFallbackMessage)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            openStorageSettingsOrFinish()
                        }
                        .setCancelable(false)
                }
            )
        )
    }

    private fun showStoragePermissionReason() {
        holder.startAction(
            DialogAction(
                dialogBuilder = { builder ->
                    builder.setMessage(holder.storagePermissionMessage)
                        .setPositiveButton(R.string.grant_permission) { _, _ ->
                            requestStorageWriteAccess()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> closeScreen() }
                        .setOnCancelListener { closeScreen() }
                }
            )
        )
    }

    /**
     * When no activity can handle the alarm settings intent, the user is told to grant it in
     * settings, and the event is logged.
     */
    private fun requestExactAlarmsPermission() {
        val intent = permissionsManager.exactAlarmsIntent()
        if (intent != null) {
            holder.startAction(intent)
        } else {
            launchBackground {
                holder.startAction(ToastAction(ResourceUiText(R.string.grant_permission_in_settings)))
                logger.logInfo("APeP", "No handler for alarm permissions intent")
            }
        }
    }

    /**
     * When no intent is available, the user gets a toast pointing to settings, and the screen
     * stays open.
     */
    fun requestAllFilesAccess() {
        val intent = permissionsManager.allFilesAccessIntent()
        if (intent != null) {
            holder.startAction(intent)
        } else {
            logger.logInfo("APP", "All files access requested while not allowed")
            holder.startAction(
                ToastAction(
                    ResourceUiText(R.string.grant_access_to_storage_in_settings)
                )
            )
        }
    }

    fun requestStorageWriteAccess() {
        val request = permissionsManager.storageWriteRequest()
        if (request != null) {
            holder.startAction(request)
        } else {
            // Only logged: the user sees no message, and the screen stays as it is.
            logger.info("Write to storage requested while not allowed")
        }
    }

    private fun openBatteryOptimizationSettings() {
        val intent = permissionsManager.batteryOptimizationIntent()
        if (intent != null) {
            holder.startAction(intent)
        }
    }

    private fun openStorageSettingsOrFinish() {
        // Its return is handled as the all-files access request's.
        val intent = permissionsManager.settingsIntent(PermissionsManager.REQUEST_ALL_FILES_ACCESS)
        if (intent != null) {
            holder.startAction(intent)
        } else {
            // Without a settings intent, finishing is the only exit left from the fallback dialog.
            closeScreen()
        }
    }

    private fun openNotificationSettings() {
        // Called with no request code, unlike the storage settings call; a null intent means
        // nothing happens after the dialog closes.
        val intent = permissionsManager.settingsIntent()
        if (intent != null) {
            holder.startAction(intent)
        }
    }

    private fun continueAfterGrant() {
        // Set before the refresh, so anything the host reads from permissionsManager during
        // onPermissionsChanged already sees it as enabled.
        permissionsManager.isEnabled = true
        holder.onPermissionsChanged()
    }

    /**
     * Every path that gives up on a permission ends here.
     */
    private fun closeScreen() {
        holder.finish()
    }
}
