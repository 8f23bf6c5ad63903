package sharing

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import uris.UriProvider
import java.io.File

/**
 * Hands the app's files to other apps through content URIs, and takes in the files other apps send.
 */
class FileSharer(private val app: Application, private val uriProvider: UriProvider) {

    /** The URIs of a SEND or SEND_MULTIPLE intent; null when it carries none. */
    fun extractUris(intent: Intent): List<Uri>? {
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
            else -> emptyList()
        }
        return uris.ifEmpty { null }
    }

    /** A chooser that shares the files with read access to their URIs. */
    fun createShareIntent(urls: List<FsUrl>): Intent {
        val uris = urls.map { uriProvider.toUri(it) }
        val mimeTypes = urls.map { FsFile.mimeTypeForExtension(FsFile.extensionFromName(it.fileName)) }.distinct()
        val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE)
        intent.type = mimeTypes.singleOrNull()?.takeIf { it.isNotEmpty() } ?: "*/*"
        if (uris.size == 1) intent.putExtra(Intent.EXTRA_STREAM, uris[0])
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        uris.forEach { grantUriPermission(intent, it) }
        return Intent.createChooser(intent, null)
    }

    /** Lets the app that receives the intent read the URI. */
    fun grantUriPermission(intent: Intent, uri: Uri) {
        val clip = intent.clipData
        if (clip == null) intent.clipData = ClipData.newRawUri(null, uri) else clip.addItem(ClipData.Item(uri))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** Copies the content of a received URI into the target file; returns the file's path. */
    fun cacheFile(uri: Uri, documentFile: DocumentFile, targetFile: File): String {
        val input = app.contentResolver.openInputStream(documentFile.uri) ?: throw IllegalStateException("Cannot read $uri")
        input.use { source -> targetFile.outputStream().use { source.copyTo(it) } }
        return targetFile.absolutePath
    }
}
