package com.evvitia.filesystems.partitions.document

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File

/**
 * One document tree (Storage Access Framework) served as a file system. Paths are relative to the
 * tree's root, with "/" separators; "" is the root itself.
 */
class DocumentFileSys(
    private val root: DocumentFile,
    val contentResolver: ContentResolver,
    private val logger: AppLogger,
    val mediaScanner: MediaScanner
) {

    /**
     * The document at the path, found name by name from the root; null when a segment is missing.
     */
    fun getDocumentFile(path: String): DocumentFile? =
        path.split(File.separatorChar).filter { it.isNotEmpty() }
            .fold(root as DocumentFile?) { folder, name -> folder?.findFile(name) }

    fun getDocumentUriForPath(path: String): Uri? = getDocumentFile(path)?.uri

    fun getDocumentIdForPath(path: String): String? =
        getDocumentUriForPath(path)?.let { DocumentsContract.getDocumentId(it) }

    /**
     * Display name, size, MIME type and last-modified time of a document of this tree, in that
     * order; empty when the provider can't tell.
     */
    fun getInfo(documentId: String): Array<String> {
        val uri = DocumentsContract.buildDocumentUriUsingTree(root.uri, documentId)
        val columns = arrayOf(
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED
        )
        contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return Array(columns.size) { cursor.getString(it) ?: "" }
        }
        logger.logVerbose("DocumentFileSys", "No info for document $documentId")
        return emptyArray()
    }
}
