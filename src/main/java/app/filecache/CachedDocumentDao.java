package app.filecache;

import com.evvitia.filesystems.file.cache.CachedDocument;

import kotlin.coroutines.Continuation;

/**
 * Every method except insert is asynchronous and takes a Continuation. insert blocks and returns a
 * row id.
 */
public interface CachedDocumentDao {
    Object deleteAll(Continuation continuation);

    Object deleteByDocumentId(String documentId, Continuation continuation);

    Object getAll(Continuation continuation);

    Object getByDocumentId(String documentId, Continuation continuation);

    long insert(CachedDocument cachedDocument);
}
