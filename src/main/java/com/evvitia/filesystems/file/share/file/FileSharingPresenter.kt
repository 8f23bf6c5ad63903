/*
 * Shares one file through a share intent, caching a non-local file first so that the intent is
 * built from a local URL. performAction chooses the path by the file's filesystem type. On the
 * remote path, a delayed start message races the cacher. Both paths end in shareLocalFiles, which
 * builds the intent with the permission granter and passes it to the host. Errors from caching and
 * from building the intent both go to onActionError.
 */
package com.evvitia.filesystems.file.share.file

import android.net.Uri
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.actions.SingleFileActionPresenter
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.ui.ResourceUiText
import app.events.UiAction
import kotlinx.coroutines.delay
import sharing.FileSharer

class FileSharingPresenter(private val holder: Host) : SingleFileActionPresenter(holder) {

    interface Host : SingleFileActionPresenter.SingleFileActionHolder {

        fun startIntent(intent: UiAction)
        fun getPermissionGranter(): FileSharer
        fun getFileCacher(): FileCacher
    }

    var sharingEnabled = true
        private set

    override val startMessage = ResourceUiText(R.string.caching_started)
    override val failureMessage = ResourceUiText(R.string.sharing_failed)

    override suspend fun performAction(file: FsFile, progress: OperationProgress) {
        if (file.fsType.isLocal()) {
            shareLocalFiles(listOf(file.url))
        } else {
            // Set on both success and failure, so the delayed task stays silent once caching has
            // ended either way.
            var finished = false
            // Show the start message only if caching is still running after two seconds
            launch {
                delay(2000)
                if (!finished) {
                    showStartMessage()
                }
            }
            try {
                // The URL returned by the cacher, not the remote file's own URL, is the one that
                // gets shared.
                val url = holder.getFileCacher()
                    .cacheFileIfAbsent(file, null, progress)
                finished = true
                shareLocalFiles(listOf(url))
            } catch (t: Throwable) {
                finished = true
                onActionError(t)
            }
        }
    }

    /**
     * Runs in its own background task, so intent errors are reported through onActionError here
     * rather than reaching the caller of performAction.
     */
    private fun shareLocalFiles(urls: List<FsUrl>) {
        launch {
            try {
                holder.logger.logVerbose(tag, "Share local files: ${urls.map { it.fileName }}")
                val intent = holder.getPermissionGranter().createShareIntent(urls)
                holder.startIntent(StartIntent(intent, 0, StartIntent.Type.Unspecified))
            } catch (t: Throwable) {
                onActionError(t)
            }
        }
    }

    override fun setFileUri(fileUri: Uri) {
        super.setFileUri(fileUri)
        // Checked after super.setFileUri so it reads the updated fileUrl; sharing is disabled when
        // no URL could be derived from the given URI.
        sharingEnabled = fileUrl != null
    }

    /**
     * Reruns the whole action, so a remote file goes through the cacher again before it is shared.
     */
    fun restartSharing() {
        actionOnCurrentFile()
    }
}
