/*
 * Stores and looks up cached-document records by document id. Every read and delete suspends,
 * while insert is a blocking call that returns a Long.
 */
package app.filecache

import com.evvitia.filesystems.file.cache.CachedDocument

interface CachedDocumentDao {
    suspend fun deleteAll()

    suspend fun deleteByDocumentId(documentId: String)

    suspend fun getAll(): List<CachedDocument>

    suspend fun getByDocumentId(documentId: String): CachedDocument?

    fun insert(cachedDocument: CachedDocument): Long
}
