package bookmarks.dao;

import com.zenrevan.androidclient.main.bookmarks.Bookmark;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

/**
 * Each method is suspend-style: the result comes back through the continuation.
 */
public interface BookmarkDao {
    Object deleteAll(Continuation<? super Unit> continuation);

    Object deleteByDocumentId(String str, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<Bookmark>> continuation);

    Object insert(Bookmark bookmark, Continuation<? super Unit> continuation);
}
