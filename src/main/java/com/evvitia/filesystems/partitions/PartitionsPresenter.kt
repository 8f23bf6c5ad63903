/*
 * Turns storage-access failures and partition choices into UI actions, and saves the folder the
 * user picks. An access error leads to a grant-access dialog. Its positive button runs
 * onPartitionSelected, which either asks for a missing permission or starts an intent through the
 * view. Every started intent uses the same request code, so the result comes back through
 * isWritableFolderResult and handle, which stores the picked URI via the partitions manager and
 * reports success or error to the view.
 */
package com.evvitia.filesystems.partitions

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import app.events.AndroidUtils
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import app.partition.Partition
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager
import com.evvitia.filesystems.util.android.permissions.AppPermissionsPresenter
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.zenrevan.androidclient.R

class PartitionsPresenter(
    private val view: PartitionsView,
    private val partitions: PartitionsManager,
    private val permissions: PermissionsManager,
    private val permissionsPresenter: AppPermissionsPresenter,
    private val app: Application,
    private val logger: AppLogger
) {
    /**
     * Callbacks the presenter drives: show receives toasts, dialogs and StartIntent actions, and
     * the other three report how a pick or grant-access dialog ended.
     */
    interface PartitionsView {
        fun show(action: UiAction)

        fun onPickSuccess()

        fun onPickError()

        fun onAccessIgnored()
    }

    /**
     * True for results of any launch made by this presenter, because all of them use
     * REQUEST_CODE_PICK_FOLDER.
     */
    fun isWritableFolderResult(intentResult: IntentResult): Boolean {
        return intentResult.matchesRequestCode(REQUEST_CODE_PICK_FOLDER)
    }

    /**
     * Results with another request code, or without a data URI, return with no view callback at
     * all, so the view gets neither onPickSuccess nor onPickError for them.
     */
    suspend fun handle(intentResult: IntentResult) {
        if (!intentResult.hasRequestCode(REQUEST_CODE_PICK_FOLDER)) {
            return
        }
        // A missing intent or missing data both collapse to an empty string here and end the
        // method at the next check.
        val uri = intentResult.intent?.data?.toString().orEmpty()
        if (uri.isEmpty()) {
            return
        }
        try {
            partitions.saveWritableFolder(uri)
            view.onPickSuccess()
        } catch (e: Throwable) {
            // Only these two exception types show a toast; any other failure is logged and reaches
            // onPickError without user-facing text.
            if (e is DocumentPartitionsManager.DocumentPartitionAlreadySavedException
                || e is DocumentPartitionAccessDeniedException
            ) {
                view.show(
                    ToastAction(
                        ResourceUiText(R.string.document_partition_exists)
                    )
                )
            }
            val message = "Error on picking writable folder: ${intentResult.intent?.data}"
            // An already-saved folder is recorded without the throwable, while every other failure
            // is logged together with its exception.
            if (e is DocumentPartitionsManager.DocumentPartitionAlreadySavedException) {
                logger.recordError(LOG_TAG, message, null)
            } else {
                logger.logError(LOG_TAG, message, e)
            }
            view.onPickError()
        }
    }

    /**
     * Returns true when the error was turned into a UI action and false when the caller must
     * handle it. For a denied document partition, the lookup falls back from the error's path to
     * the root partition; if both are missing, it returns false.
     */
    fun handleAccessError(error: Throwable): Boolean {
        when (error) {
            is DocumentPartitionAccessDeniedException -> {
                val partition =
                    partitions.findPartitionByPath(error.path)
                        ?: partitions.findRootPartition()
                        ?: return false
                showGrantAccessDialog(partition, canIgnore = false)
            }
            is PartitionReadOnlyException -> {
                showGrantAccessDialog(error.partition, canIgnore = true)
            }
            is LinuxPartitionAccessDeniedException -> permissionsPresenter.handleError(error)
            else -> return false
        }
        return true
    }

    /**
     * The all-files check comes first and applies to every partition type, and the storage-write
     * check applies only to device storage. Only when neither permission is missing does the
     * partition's own access intent or the generic folder picker run.
     */
    fun onPartitionSelected(partition: Partition) {
        when {
            permissions.needsAllFilesAccess() -> {
                permissionsPresenter.requestAllFilesAccess()
            }
            partition.partitionType == PartitionType.DEVICE_STORAGE
                && permissions.needsStorageWriteAccess() -> {
                permissionsPresenter.requestStorageWriteAccess()
            }
            else -> {
                val intent = partition.accessIntent
                if (intent != null) {
                    launchIntent(intent)
                } else {
                    launchFolderPicker()
                }
            }
        }
    }

    /**
     * Does nothing when the manager has no document intent.
     */
    fun launchFolderPicker() {
        val intent = partitions.documentIntent ?: return
        val chooser = Intent.createChooser(intent, app.getString(R.string.select_writable_folder))
        view.show(StartIntent(chooser, REQUEST_CODE_PICK_FOLDER))
    }

    fun launchFolderPickerFor(folderUrl: FsUrl) {
        val intent = partitions.createOpenIntent(folderUrl) ?: return
        val chooser = Intent.createChooser(intent, app.getString(R.string.select_writable_folder))
        view.show(StartIntent(chooser, REQUEST_CODE_PICK_FOLDER))
    }

    fun getPartitionsManager(): PartitionsManager = partitions

    fun partitionsManager(): PartitionsManager = partitions

    /**
     * The positive button re-enters onPartitionSelected, so the permission checks run again before
     * any intent starts. Only a read-only partition gets an Ignore button; a denied one gets a
     * Cancel button whose handler is empty.
     */
    fun showGrantAccessDialog(partition: Partition, canIgnore: Boolean) {
        val partitionName =
            partition.localizedLabel(app.getString(R.string.device_storage), true)
        val message = app.getString(R.string.partition_is_not_writable, partitionName)
        view.show(
            DialogAction { builder ->
                builder
                    .setMessage(message)
                    .setPositiveButton(R.string.grant_access) { _: DialogInterface?, _: Int ->
                        onPartitionSelected(partition)
                    }
                if (canIgnore) {
                    builder.setNegativeButton(R.string.ignore) { _: DialogInterface?, _: Int ->
                        view.onAccessIgnored()
                    }
                } else {
                    builder
                        .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
                        }
                }
            }
        )
    }

    /**
     * Read and write URI grant flags are added to the caller's intent object itself. If no
     * activity can resolve it, the generic folder picker is used instead.
     */
    private fun launchIntent(intent: Intent) {
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        if (AndroidUtils.canResolveIntent(intent, app)) {
            view.show(StartIntent(intent, REQUEST_CODE_PICK_FOLDER))
        } else {
            launchFolderPicker()
        }
    }

    companion object {
        private const val LOG_TAG = "PP"
        private const val REQUEST_CODE_PICK_FOLDER = 2001
    }
}
