/*
 * Keeps an in-memory bookmark list in step with the Room table. Each write goes to the DAO and is
 * followed by a full reload, which republishes the list through bookmarksObservable. The list
 * starts empty and is first filled by a background reload launched on construction, so
 * isBookmarked returns false until that completes.
 */
package com.zenrevan.androidclient.main.bookmarks

import android.app.Application
import com.zenrevan.androidclient.app.NoklDB
import com.evvitia.filesystems.util.lifecycle.launchBackground
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.async.MutableObservable
import com.evvitia.filesystems.util.async.PublicObservable
import com.evvitia.filesystems.util.async.asMutableObservable

class BookmarksRepository(app: Application) {
    private val dao = NoklDB.factory.getDatabase(app).bookmarksDao

    val bookmarksObservable: PublicObservable<List<Bookmark>> = MutableObservable(emptyList())
    private val bookmarksDelegate = bookmarksObservable.asMutableObservable()
    /**
     * Delegates to the same observable, so assigning bookmarks notifies its observers.
     */
    var bookmarks by bookmarksDelegate

    init {
        launchBackground { reloadBookmarks() }
    }

    fun isBookmarked(fileUrl: String) = bookmarks.any { it.documentId == fileUrl }

    suspend fun addBookmark(file: FsFile) {
        // The file's full URL becomes documentId, the value that isBookmarked and removeBookmark
        // match against.
        val bookmark = Bookmark(
            file.url.fullUrl,
            file.displayName,
            file.url.rootName,
            file.url.accountId,
            file.mimeType
        )
        dao.insert(bookmark)
        reloadBookmarks()
    }

    suspend fun removeBookmark(documentId: String) {
        dao.deleteByDocumentId(documentId)
        reloadBookmarks()
    }

    suspend fun reloadBookmarks() {
        // A failing query yields an empty list instead of throwing, so observers then see no
        // bookmarks.
        bookmarks = runCatching { dao.getAll() }.getOrDefault(emptyList())
    }

    suspend fun clearBookmarks() {
        dao.deleteAll()
        reloadBookmarks()
    }
}
