/*
 * A content provider that maps each FsUrl to a content URI and back, and answers getType, query
 * and openFile for it. Every one of these entry points first runs ensureInitialized, which calls
 * the subclass's initialize once under a lock. It then rebuilds the FsUrl from the URI's query
 * parameters. openFile branches on the file system type: local Unix paths are opened directly, and
 * local document files go through their partition's document URI. Any other type, on Android 8.0
 * or later, is streamed through a proxy descriptor whose reads run on a dedicated handler thread.
 * Insert, update and delete throw UnsupportedOperationException.
 */
package com.evvitia.filesystems.file.provider

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.HandlerThread
import android.os.OperationCanceledException
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.documentfile.provider.DocumentFile
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.log.w
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import proxy.ProxyFileCallback
import app.transfer.OperationStream

/**
 * A [ContentProvider] that serves local files as well as remote files. Remote files are served
 * through proxy file descriptors whose contents are fetched on demand.
 *
 * Subclasses supply the file operations, the logger, the partitions manager and the storage
 * manager.
 */
abstract class FsFileProvider : ContentProvider() {
    /**
     * Builds and parses the content URIs served by this provider.
     */
    companion object UriMapper {
        /**
         * Columns used when a query passes no projection and document URIs are in use.
         * addDocumentRow fills them by name, so COLUMN_ICON stays null.
         */
        private val documentProjection =
            arrayOf(
                Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_MIME_TYPE,
                Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_LAST_MODIFIED,
                Document.COLUMN_FLAGS,
                Document.COLUMN_SIZE,
                Document.COLUMN_ICON,
            )

        /**
         * Default columns for the plain URI form. addBasicRow fills them by position, so the name
         * must stay before the size.
         */
        private val basicProjection =
            arrayOf(
                Document.COLUMN_DISPLAY_NAME,
                Document.COLUMN_SIZE,
            )

        /**
         * openProxyFile and openFile both check this, since StorageManager.openProxyFileDescriptor
         * exists from API 26.
         */
        private fun isOreoOrLater(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        internal val isOreoOrLaterPublic
            get() = isOreoOrLater()

        /**
         * Chooses between DocumentsContract-style URIs and results and the plain form. buildUri,
         * the default projection in query, and openDocumentFile all read it.
         */
        fun useDocumentUris(): Boolean = true

        /** Streaming serves proxy file descriptors, which Android has since 8.0. */
        fun isStreamingAvailable(): Boolean = isOreoOrLater()

        /**
         * Builds a content [Uri] under the given authority for the file identified by [url].
         * The parts of the [FsUrl] are stored as query parameters.
         *
         * @param authority The authority to be used as the URI authority part.
         * @param url       The FS URL of the file.
         *
         * @return The [Uri] in which the parts of the provided [FsUrl] are recorded.
         */
        fun buildUri(authority: String, url: FsUrl): Uri {
            val builder = if (useDocumentUris()) {
                DocumentsContract
                    .buildDocumentUri(authority, url.displayUrl.removePrefix(File.separator))
                    .buildUpon()
            } else {
                // The plain form builds the same document/... shape by hand, but from url.path
                // instead of displayUrl.
                Uri
                    .Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(authority)
                    .appendPath("document")
                    .appendPath(url.path.removePrefix(File.separator))
            }
            // parseFsUrl reads only these parameters and never the document ID, so each one
            // written here is needed to restore the file. specialRoot is stored as "true" or
            // "false".
            return builder
                .appendQueryParameter(UriKey.ACCOUNT_ID_KEY, url.accountId)
                .appendQueryParameter(UriKey.ROOT_URL_KEY, url.rootUrl)
                .appendQueryParameter(UriKey.FULL_URL_KEY, url.fullUrl)
                .appendQueryParameter(UriKey.PATH_KEY, url.path)
                .appendQueryParameter(UriKey.SPECIAL_KEY, url.specialRoot.toString())
                .build()
        }

        /**
         * Restores the [FsUrl] recorded by [buildUri], or returns null if a query parameter is
         * missing.
         */
        fun parseFsUrl(uri: Uri): FsUrl? {
            // A missing parameter yields null, and every caller in this provider turns that into
            // IllegalArgumentException.
            val accountId = uri.getQueryParameter(UriKey.ACCOUNT_ID_KEY) ?: return null
            val rootUrl = uri.getQueryParameter(UriKey.ROOT_URL_KEY) ?: return null
            val fullUrl = uri.getQueryParameter(UriKey.FULL_URL_KEY) ?: return null
            val path = uri.getQueryParameter(UriKey.PATH_KEY) ?: return null
            // Any value other than "true" reads as false. Only a missing parameter returns null.
            val specialRoot = uri.getQueryParameter(UriKey.SPECIAL_KEY)?.let { keyAsBoolean ->
                keyAsBoolean == "true"
            } ?: return null
            // Constructor arguments not recorded in the URI are filled with empty strings and 0.
            return FsUrl(fullUrl, rootUrl, path, "", accountId, "", 0, specialRoot)
        }

        /**
         * Returns the file name recorded in the uri, falling back to the document's name.
         */
        fun resolveDisplayName(uri: Uri, context: Context): String {
            // An empty file name is treated the same as an unparseable URI and triggers the
            // fallback.
            val fileName = parseFsUrl(uri)?.fileName ?: ""
            if (fileName.isNotEmpty()) {
                return fileName
            }

            // Any exception from the DocumentFile lookup, or a null name, gives an empty string
            // rather than propagating.
            return runCatching {
                DocumentFile.fromSingleUri(context, uri)?.name ?: ""
            }.getOrElse {
                ""
            }
        }

        /**
         * Parameter names shared by buildUri and parseFsUrl. Renaming one stops URIs that were
         * already handed out from parsing.
         */
        internal object UriKey {
            internal const val ACCOUNT_ID_KEY = "FFP.ACCOUNT_ID_KEY"
            internal const val FULL_URL_KEY = "FFP.FULL_URL_KEY"
            internal const val PATH_KEY = "FFP.PATH_KEY"
            internal const val ROOT_URL_KEY = "FFP.ROOT_URL_KEY"
            internal const val SPECIAL_KEY = "FFP.SPECIAL_KEY"
        }
    }

    /**
     * When this is null, openProxyFile throws IllegalArgumentException, so remote files cannot be
     * opened.
     */
    abstract val storageManager: StorageManager?

    abstract val fileOperations: FileOperations

    abstract val logger: AppLogger

    /**
     * Only openDocumentFile uses this, to turn a LOCAL_DOCUMENT path into a document URI.
     */
    abstract val partitionsManager: PartitionsManager

    /**
     * Volatile, so the unlocked read in ensureInitialized sees the value written under the lock.
     */
    @Volatile
    private var initialized: Boolean = false

    private val lock = ReentrantLock()

    /**
     * Started lazily on the first proxy open. Its looper runs the ProxyFileCallback read calls.
     */
    private val handlerThread: HandlerThread by lazy {
        HandlerThread("FFP:HandlerThread").apply {
            start()
        }
    }
    private val handler: Handler by lazy { Handler(handlerThread.looper) }

    /**
     * Runs inside ensureInitialized on whichever caller thread arrives first. Each call of it that
     * returns normally is the only one made.
     */
    abstract fun initialize()

    /**
     * Every row reports 0 flags here, whether or not the file is a folder.
     */
    private fun documentFlags(isFolder: Boolean): Int = 0

    /**
     * Double-checked locking: the fast path skips the lock once set. If initialize throws, the
     * flag stays false and the next call retries.
     */
    private fun ensureInitialized() {
        if (initialized) return
        with(lock) {
            withLock {
                if (initialized) return@withLock
                initialize()
                initialized = true
            }
        }
    }

    /**
     * Values are added by position, matching basicProjection's order.
     */
    private fun addBasicRow(file: FsFile, cursor: MatrixCursor) {
        cursor.newRow().apply {
            add(file.displayName)
            add(file.sizeBytes)
        }
    }

    /**
     * add by column name is ignored for columns absent from the cursor's projection, so a caller's
     * narrower projection still works.
     */
    private fun addDocumentRow(file: FsFile, uri: Uri, cursor: MatrixCursor) {
        cursor.newRow().apply {
            add(Document.COLUMN_DOCUMENT_ID, DocumentsContract.getDocumentId(uri))
            add(Document.COLUMN_FLAGS, documentFlags(file.isFolderOrFolderLink))
            add(Document.COLUMN_MIME_TYPE, file.mimeType)
            add(Document.COLUMN_DISPLAY_NAME, file.displayName)
            add(Document.COLUMN_DISPLAY_NAME, file.displayName)
            add(Document.COLUMN_SIZE, file.sizeBytes)
            add(Document.COLUMN_SIZE, file.sizeBytes)
            // Seconds become milliseconds as DocumentsContract expects, e.g. 90 s gives 90000.
            add(
                Document.COLUMN_LAST_MODIFIED,
                TimeUnit.SECONDS.toMillis(file.modificationTimeSecs)
            )
        }
    }

    /**
     * All setup is deferred to ensureInitialized, so creating the provider does no work.
     */
    override fun onCreate(): Boolean = true

    /**
     * The MIME type comes from a full file lookup, which may be slow for remote files. Lookup
     * failures surface as FileNotFoundException.
     */
    final override fun getType(uri: Uri): String? {
        ensureInitialized()
        val fsUrl = UriMapper.parseFsUrl(uri) ?: throw IllegalArgumentException()
        return getFileInfo(fsUrl, null).mimeType
    }

    final override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException()

    final override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int =
        throw UnsupportedOperationException()

    final override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    /**
     * A fresh OperationProgress is used per call, and cancelling the signal cancels it. Any
     * failure becomes FileNotFoundException, but cancellations are not logged.
     */
    private fun getFileInfo(url: FsUrl, signal: CancellationSignal?): FsFile {
        val file = runCatching {
            OperationProgress().let { progress ->
                signal?.setOnCancelListener(progress::cancel)
                fileOperations.getFile(url, progress)
            }
        }.getOrElse { error ->
            if (error !is CancellationException) {
                logger.w("FFP", "Error on getFileInfo of ${url.fullUrl}", error)
            }
            throw FileNotFoundException()
        }

        // A signal cancelled after getFile has already succeeded still ends the call with
        // OperationCanceledException.
        signal?.throwIfCanceled()

        return file
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        return openFile(uri, mode, null)
    }

    /**
     * Only read-only descriptors are produced here, because the caller's mode is not forwarded.
     */
    private fun openProxyFile(
        url: FsUrl,
        signal: CancellationSignal?
    ): ParcelFileDescriptor? {
        val storageManager = this.storageManager
        if (!isOreoOrLater() || storageManager == null) {
            throw IllegalArgumentException()
        }

        // Looked up first because ProxyFileCallback needs the file size.
        val info = getFileInfo(url, signal)

        // stream.run completes before a descriptor exists, so failures to start the transfer reach
        // this caller instead of a later read.
        val stream = OperationStream(fileOperations)
        val error = runCatching {
            OperationProgress().let { progress ->
                signal?.setOnCancelListener(progress::cancel)
                stream.run(url, progress)
            }
            signal?.throwIfCanceled()
        }.exceptionOrNull()

        // On failure the stream is closed. An IOException returns null, while other errors,
        // including cancellations, are rethrown.
        if (error != null) {
            if (error !is CancellationException && error !is OperationCanceledException) {
                logger.w("FFP", "Error on open ${url.fullUrl}", error)
            }
            stream.close()
            if (error !is IOException) {
                throw error
            } else {
                return null
            }
        }

        val callback = ProxyFileCallback(stream, info.sizeBytes)
        if (signal != null) {
            // This replaces the earlier progress listener. Cancelling from now on closes the
            // stream behind the open descriptor.
            signal.setOnCancelListener(stream::close)
        }
        // Reads on the returned descriptor are answered by callback on handler's thread.
        return storageManager.openProxyFileDescriptor(
            ParcelFileDescriptor.MODE_READ_ONLY,
            callback,
            handler
        )
    }

    /**
     * The first element of the partition result is the document URI. The caller's mode is
     * forwarded, and no matching partition gives FileNotFoundException.
     */
    private fun openDocumentFile(
        url: FsUrl,
        mode: String,
        signal: CancellationSignal?,
    ): ParcelFileDescriptor {
        partitionsManager
            .findDocumentPartition(url.urlAfterPrefix)
            ?.let {
                val (documentUri, _) = it
                if (UriMapper.useDocumentUris()) {
                    return context!!.contentResolver.openFileDescriptor(documentUri, mode, signal)!!
                } else {
                    @Suppress("Recycle")
                    return context!!.contentResolver.openFileDescriptor(
                        documentUri, mode
                    )!!
                }
            }
            ?: throw FileNotFoundException()
    }

    /**
     * urlAfterPrefix is used directly as the filesystem path.
     */
    private fun openLocalFile(url: FsUrl, mode: String): ParcelFileDescriptor? {
        val path = url.urlAfterPrefix
        val file = File(path)

        // The existence check comes first, so even a writing mode never creates a missing file.
        if (!file.exists()) {
            throw FileNotFoundException()
        }

        // parseMode maps "r" to read-only and "rw" to read-write with create. An unknown mode
        // throws IllegalArgumentException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    final override fun openFile(
        uri: Uri,
        mode: String,
        signal: CancellationSignal?,
    ): ParcelFileDescriptor? {
        ensureInitialized()

        val fsUrl = UriMapper.parseFsUrl(uri) ?: throw IllegalArgumentException()

        // Local types are checked first. Every other type needs Android 8.0 or later, and
        // otherwise IllegalArgumentException is thrown.
        return when {
            fsUrl.fsType == FsType.LOCAL_UNIX -> openLocalFile(fsUrl, mode)
            fsUrl.fsType == FsType.LOCAL_DOCUMENT -> openDocumentFile(fsUrl, mode, signal)
            isOreoOrLater() -> openProxyFile(fsUrl, signal)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Delegates with no cancellation signal.
     */
    final override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        return query(
            uri,
            projection,
            selection,
            selectionArgs,
            sortOrder,
            null,
        )
    }

    /**
     * The cursor always has a single row describing the file itself. Selection, its arguments and
     * sortOrder are ignored.
     */
    final override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        signal: CancellationSignal?,
    ): Cursor {
        ensureInitialized()

        val url = UriMapper.parseFsUrl(uri) ?: throw IllegalArgumentException()
        val info = getFileInfo(url, signal)

        // A null projection falls back to the default matching the URI form in use.
        val queryProjection =
            projection ?: if (UriMapper.useDocumentUris()) documentProjection else basicProjection
        val cursor = MatrixCursor(queryProjection)

        if (UriMapper.useDocumentUris()) {
            addDocumentRow(info, uri, cursor)
        } else {
            addBasicRow(info, cursor)
        }

        return cursor
    }
}
