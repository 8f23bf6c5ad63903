/*
 * Stores, lists and deletes Bookmark rows in the nokl_bookmarks table through Room, with each
 * operation taking a Continuation. The constructor builds three reusable statements once: an
 * insertion adapter and two shared delete statements. Each write method runs its statement inside
 * a database transaction and returns Unit. getAll runs a fresh query without a transaction and
 * maps every cursor row to a Bookmark. All five columns are bound and read as nullable strings in
 * the same fixed order.
 */
package bookmarks.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrevan.androidclient.main.bookmarks.Bookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BookmarkDaoImpl implements BookmarkDao {
    private final RoomDatabase database;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final EntityInsertionAdapter<Bookmark> insertionAdapter;

    public BookmarkDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Bookmark>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Bookmark bookmark) {
                // Bind positions 1 to 5 follow the column list of the INSERT below. A null field
                // is bound as SQL NULL rather than passed to bindString.
                if (bookmark.getDocumentId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, bookmark.getDocumentId());
                }
                if (bookmark.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, bookmark.getName());
                }
                if (bookmark.getRootName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, bookmark.getRootName());
                }
                if (bookmark.getAccountId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, bookmark.getAccountId());
                }
                if (bookmark.getMime() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, bookmark.getMime());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint replaces the clashing
                // row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `nokl_bookmarks` (`DOCUMENT_ID`,`DOCUMENT_NAME`,`ROOT_NAME`,`ACCOUNT_ID`,`DOCUMENT_MIME`) VALUES (?,?,?,?,?)";
            }
        };
        // Shared statements are compiled once and reused across calls through acquire and release.
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM nokl_bookmarks WHERE DOCUMENT_ID = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM nokl_bookmarks";
            }
        };
    }

    @Override // bookmarks.dao.BookmarkDao
    public Object deleteByDocumentId(final String str, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that runs in Room's transaction context. The result
        // is delivered through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // A null id binds NULL, and because DOCUMENT_ID = NULL is never true in SQL, a
                // null id deletes no rows.
                SupportSQLiteStatement supportSQLiteStatementAcquire = BookmarkDaoImpl.this.deleteByIdStatement.acquire();
                if (str == null) {
                    supportSQLiteStatementAcquire.bindNull(1);
                } else {
                    supportSQLiteStatementAcquire.bindString(1, str);
                }
                // The delete commits only if setTransactionSuccessful is reached. If
                // executeUpdateDelete throws, endTransaction rolls it back, and the statement is
                // still released for reuse.
                BookmarkDaoImpl.this.database.beginTransaction();
                try {
                    supportSQLiteStatementAcquire.executeUpdateDelete();
                    BookmarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookmarkDaoImpl.this.database.endTransaction();
                    BookmarkDaoImpl.this.deleteByIdStatement.release(supportSQLiteStatementAcquire);
                }
            }
        }, continuation);
    }

    @Override // bookmarks.dao.BookmarkDao
    public Object insert(final Bookmark bookmark, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The adapter binds the bookmark through bind above and runs the INSERT OR REPLACE
                // inside this transaction.
                BookmarkDaoImpl.this.database.beginTransaction();
                try {
                    BookmarkDaoImpl.this.insertionAdapter.insert(bookmark);
                    BookmarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookmarkDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // bookmarks.dao.BookmarkDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The statement has no parameters, so it is executed straight after acquiring, and
                // every row in the table is removed.
                SupportSQLiteStatement supportSQLiteStatementAcquire = BookmarkDaoImpl.this.deleteAllStatement.acquire();
                BookmarkDaoImpl.this.database.beginTransaction();
                try {
                    supportSQLiteStatementAcquire.executeUpdateDelete();
                    BookmarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookmarkDaoImpl.this.database.endTransaction();
                    BookmarkDaoImpl.this.deleteAllStatement.release(supportSQLiteStatementAcquire);
                }
            }
        }, continuation);
    }

    @Override // bookmarks.dao.BookmarkDao
    public Object getAll(Continuation<? super List<Bookmark>> continuation) {
        // The query has no arguments, hence 0 bind slots. It is acquired here and released in the
        // callable's finally block once the rows are read.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nokl_bookmarks", 0);
        // The false flag runs this read without a transaction. The cancellation signal lets Room
        // abort the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<Bookmark>>() {
            @Override // java.util.concurrent.Callable
            public List<Bookmark> call() {
                Cursor cursorQuery = DBUtil.query(BookmarkDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws instead of reading the wrong data.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "DOCUMENT_ID");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "DOCUMENT_NAME");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ROOT_NAME");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ACCOUNT_ID");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "DOCUMENT_MIME");
                    // Sizing the list to the row count avoids regrowth. An empty table yields an
                    // empty list, not null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // A NULL cell becomes a null field, and the five values go to the Bookmark
                        // constructor in column order.
                        String string = cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow);
                        String string2 = cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2);
                        String string3 = cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3);
                        String string4 = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                        String string5 = cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5);
                        arrayList.add(new Bookmark(string, string2, string3, string4, string5));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the query released even if mapping a row throws.
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * No type converters are used, so the list is empty.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
