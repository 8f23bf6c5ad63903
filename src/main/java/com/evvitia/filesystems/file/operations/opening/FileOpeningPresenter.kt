/*
 * Opens a file named by an FsUrl. The host first turns it into a content Uri and MIME type. APK
 * files go to the host's installer; every other file is sent as an ACTION_VIEW intent, wrapped in
 * a posted StartIntent effect. Unless skipPackageCheck is set, the intent is first limited to this
 * app's own package. If this app cannot handle it, unknown formats get a choice dialog and known
 * formats go to any app. The presenter keeps no state; resolving, posting effects and launching
 * all go through FileOpeningHost.
 */
package com.evvitia.filesystems.file.operations.opening

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.events.DialogAction
import app.events.AndroidUtils
import app.events.ToastAction
import app.events.UiAction
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText

class FileOpeningPresenter(
    private val holder: FileOpeningHost,
    private val app: Application,
    private val logger: AppLogger
) {
    /**
     * The receiving app gets read and write grants on dataUri. extraUri is added under EXTRA_URI
     * only when it is non-null. setDataAndTypeAndNormalize also normalizes the URI scheme and the
     * MIME type before they are set.
     */
    private fun buildViewIntent(dataUri: Uri, extraUri: Uri?, mimeType: String?) = Intent(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        setDataAndTypeAndNormalize(dataUri, mimeType)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        extraUri?.let { putExtra(EXTRA_URI, it) }
    }

    /**
     * Every file launch uses request code 0 and type OpenFile, posted through the host rather than
     * started here.
     */
    private fun startIntent(intent: Intent) = holder.postEffect(StartIntent(intent, 0, StartIntent.Type.OpenFile))

    fun openFile(fileUrl: FsUrl, extraUri: Uri?, skipPackageCheck: Boolean) {
        val (uri, mimeType) = holder.resolveFileUri(fileUrl)
        // If the host cannot resolve a Uri, the user gets a toast naming the file, a verbose log
        // line is written, and nothing is launched.
        if (uri == null) {
            holder.postEffect(ToastAction(PlainUiText(app.getString(R.string.cannot_open_file, fileUrl.fileName))))
            logger.logVerbose("FOP", "Cannot open file: ${fileUrl.urlAfterPrefix}")
            return
        }

        logger.logInfo("FOP", "Open file ${fileUrl.urlAfterPrefix}: $uri")

        val fileName = fileUrl.fileName
        // The format comes only from the file name's extension, not from mimeType or the file's
        // content.
        val fileExtension = FsFile.extensionFromName(fileName)
        val fileFormat = FsFile.formatForExtension(fileExtension)

        when (fileFormat) {
            FsFile.Format.APK -> {
                // APKs never reach the view intent. A false return from installApk shows a toast,
                // and the method returns either way.
                if (!holder.installApk(uri, fileName, mimeType))
                    holder.postEffect(ToastAction(ResourceUiText(R.string.cannot_install_app)))
                return
            }
            else -> {}
        }

        val intent = buildViewIntent(uri, extraUri, mimeType)
        if (skipPackageCheck) {
            startIntent(intent)
        } else {
            // Limiting the intent to app.packageName makes canResolveIntent check whether this app
            // itself can view the file.
            intent.setPackage(app.packageName)

            if (AndroidUtils.canResolveIntent(intent, app))
                startIntent(intent)
            else if (fileFormat == FsFile.Format.UNKNOWN) {
                holder.postEffect(
                    DialogAction { builder ->
                        val items = arrayOf(R.string.open_as_text, R.string.open_with)
                            .map { app.getString(it) }.toTypedArray()
                        // The listener reuses the same intent object. Choice 0 launches it through
                        // the host while it is still limited to this app. Choice 1 clears the
                        // package so any app can take it.
                        builder.setItems(items) { _, which ->
                            when (which) {
                                0 -> holder.launchActivity(intent)
                                1 -> {
                                    intent.setPackage(null)
                                    startIntent(intent)
                                }
                            }
                        }
                    }
                )
            } else {
                // A known format that this app cannot view is handed, unrestricted, to whatever
                // app resolves it.
                intent.setPackage(null)
                startIntent(intent)
            }
        }
    }

    interface FileOpeningHost {
        fun postEffect(effect: UiAction)

        fun launchActivity(intent: Intent)

        fun installApk(uri: Uri, fileName: String, mimeType: String?): Boolean

        fun resolveFileUri(fileUrl: FsUrl): Pair<Uri?, String?>
    }

    private companion object {
        const val EXTRA_URI = "com.evvitia.filesystems.extra_uri"
    }
}
