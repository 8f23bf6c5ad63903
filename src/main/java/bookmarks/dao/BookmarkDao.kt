/*
 * Suspending storage calls for bookmarks: insert one, list all, delete by document id or all.
 */
package bookmarks.dao

import com.zenrevan.androidclient.main.bookmarks.Bookmark

interface BookmarkDao {
    suspend fun deleteAll()

    suspend fun deleteByDocumentId(str: String)

    suspend fun getAll(): List<Bookmark>

    suspend fun insert(bookmark: Bookmark)
}
