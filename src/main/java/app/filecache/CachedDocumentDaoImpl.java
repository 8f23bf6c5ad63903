/*
 * Room data-access object for cached_files_table that turns CachedDocument objects into rows and
 * back. insert runs blocking on the caller's thread inside its own transaction. The two deletes
 * and two queries take a Continuation and pass their work to CoroutinesRoom.execute, so Kotlin
 * callers see suspend functions returning either the result or the suspension marker. Write
 * statements are built once in the constructor and borrowed per call with acquire and release.
 * Fields map to columns as sizeBytes to sizeInKiloBytes, remoteModifiedTime to lastModified,
 * lastAccessTime to lastAccessed and type to hash, identically in the writer and both readers.
 */
package app.filecache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitia.filesystems.file.cache.CachedDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CachedDocumentDaoImpl implements CachedDocumentDao {
    /**
     * Writes a whole entity with INSERT OR REPLACE, so inserting a document whose key already
     * exists replaces the stored row instead of failing with a constraint error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCachedDocument;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCachedDocument;
    /**
     * Shared statements are compiled once and reused, so every caller must release what it
     * acquires before the cached statement can serve the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;
    private final RoomDatabase __db;

    public CachedDocumentDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCachedDocument = new EntityInsertionAdapter<CachedDocument>(roomDatabase) {
            @Override
            public String createQuery() {
                // The seven placeholders follow the column list in order, and bind fills them by
                // those same positions 1 to 7.
                return "INSERT OR REPLACE INTO `cached_files_table` (`documentId`,`remoteUrl`,`localAbsolutePath`,`sizeInKiloBytes`,`lastModified`,`lastAccessed`,`hash`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CachedDocument cachedDocument) {
                // The three string fields may be null and are then bound as SQL NULL, while the
                // four numeric fields are primitives and are always bound as integers.
                if (cachedDocument.getDocumentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, cachedDocument.getDocumentId());
                }
                if (cachedDocument.getRemoteUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, cachedDocument.getRemoteUrl());
                }
                if (cachedDocument.getLocalAbsolutePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, cachedDocument.getLocalAbsolutePath());
                }
                // Field and column names differ here, but getAll and getByDocumentId read the same
                // columns back into the same constructor slots, so a row written here maps back to
                // an equal set of values.
                statement.bindLong(4, cachedDocument.getSizeBytes());
                statement.bindLong(5, cachedDocument.getRemoteModifiedTime());
                statement.bindLong(6, cachedDocument.getLastAccessTime());
                statement.bindLong(7, cachedDocument.getType());
            }
        };
        this.__deletionAdapterOfCachedDocument = new EntityDeletionOrUpdateAdapter<CachedDocument>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `cached_files_table` WHERE `documentId` = ?";
            }

            // EntityDeletionOrUpdateAdapter declares bind abstract. This is the body Room generates
            // for the primary key.
            @Override
            public void bind(SupportSQLiteStatement statement, CachedDocument cachedDocument) {
                if (cachedDocument.getDocumentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, cachedDocument.getDocumentId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM cached_files_table";
            }
        };
        this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM cached_files_table WHERE documentId = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column holds a plain string or integer that needs no
     * type converter.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(CachedDocument cachedDocument) {
        // Room rejects this blocking call when it is made from inside a suspending coroutine
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row.
            long rowId = this.__insertionAdapterOfCachedDocument.insertAndReturnId(cachedDocument);
            // Only marking success before endTransaction commits the write; if insertAndReturnId
            // throws, the finally block ends the transaction unmarked and the insert rolls back.
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object deleteByDocumentId(String documentId, Continuation continuation) {
        // The true flag makes Room run the Callable on its transaction executor; the returned
        // Object is the coroutine result or the suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = CachedDocumentDaoImpl.this.__preparedStmtOfDeleteByDocumentId.acquire();
                // A null id is bound as NULL, and since documentId = NULL is never true in SQL,
                // such a call deletes nothing.
                if (documentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, documentId);
                }
                CachedDocumentDaoImpl.this.__db.beginTransaction();
                try {
                    // The number of deleted rows is discarded; callers only ever receive Unit.
                    statement.executeUpdateDelete();
                    CachedDocumentDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs before release, so the shared statement is handed back
                    // only after the transaction is closed, even when the delete throws.
                    CachedDocumentDaoImpl.this.__db.endTransaction();
                    CachedDocumentDaoImpl.this.__preparedStmtOfDeleteByDocumentId.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = CachedDocumentDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                CachedDocumentDaoImpl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    CachedDocumentDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CachedDocumentDaoImpl.this.__db.endTransaction();
                    CachedDocumentDaoImpl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation continuation) {
        // Rows come back ordered by ascending lastAccessed: stored values 300, 100 and 200 yield a
        // list ordered 100, 200, 300; the query has no arguments, hence the size 0.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from cached_files_table ORDER BY lastAccessed ASC", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // The false flag runs this read without wrapping it in a transaction.
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<List<CachedDocument>>() {
            @Override
            public List<CachedDocument> call() {
                Cursor cursor = DBUtil.query(CachedDocumentDaoImpl.this.__db, statement, false, null);
                try {
                    int documentIdColumnIndex = CursorUtil.getColumnIndex(cursor, "documentId");
                    int remoteUrlColumnIndex = CursorUtil.getColumnIndex(cursor, "remoteUrl");
                    int localAbsolutePathColumnIndex = CursorUtil.getColumnIndex(cursor, "localAbsolutePath");
                    int sizeBytesColumnIndex = CursorUtil.getColumnIndex(cursor, "sizeInKiloBytes");
                    int remoteModifiedTimeColumnIndex = CursorUtil.getColumnIndex(cursor, "lastModified");
                    int lastAccessTimeColumnIndex = CursorUtil.getColumnIndex(cursor, "lastAccessed");
                    int typeColumnIndex = CursorUtil.getColumnIndex(cursor, "hash");
                    // Pre-sizes the list to the row count; an empty table yields an empty list,
                    // never null.
                    List<CachedDocument> cachedDocuments = new ArrayList<CachedDocument>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String documentId = null;
                        if (!cursor.isNull(documentIdColumnIndex)) {
                            documentId = cursor.getString(documentIdColumnIndex);
                        }

                        String remoteUrl = null;
                        if (!cursor.isNull(remoteUrlColumnIndex)) {
                            remoteUrl = cursor.getString(remoteUrlColumnIndex);
                        }

                        String localAbsolutePath = null;
                        if (!cursor.isNull(localAbsolutePathColumnIndex)) {
                            localAbsolutePath = cursor.getString(localAbsolutePathColumnIndex);
                        }

                        long sizeBytes = cursor.getLong(sizeBytesColumnIndex);
                        long remoteModifiedTime = cursor.getLong(remoteModifiedTimeColumnIndex);
                        long lastAccessTime = cursor.getLong(lastAccessTimeColumnIndex);
                        // The hash column is read as an int into the type slot, matching how
                        // insert writes getType into that column.
                        int type = cursor.getInt(typeColumnIndex);
                        cachedDocuments.add(new CachedDocument(documentId, remoteUrl, localAbsolutePath, sizeBytes, remoteModifiedTime, lastAccessTime, type));
                    }

                    return cachedDocuments;
                } finally {
                    // The cursor is closed and the pooled query released even when mapping a row
                    // throws, and the query object must not be used after release.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByDocumentId(String documentId, Continuation continuation) {
        // The argument is bound on the caller's thread before the work is handed off, and LIMIT 1
        // means at most one row is ever mapped.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from cached_files_table WHERE documentId = ? LIMIT 1", 1);
        if (documentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, documentId);
        }

        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<CachedDocument>() {
            @Override
            public CachedDocument call() {
                // Stays null when no row matches, including a null documentId, which binds NULL
                // and never satisfies documentId = ?.
                CachedDocument cachedDocument = null;
                Cursor cursor = DBUtil.query(CachedDocumentDaoImpl.this.__db, statement, false, null);
                try {
                    int documentIdColumnIndex = CursorUtil.getColumnIndex(cursor, "documentId");
                    int remoteUrlColumnIndex = CursorUtil.getColumnIndex(cursor, "remoteUrl");
                    int localAbsolutePathColumnIndex = CursorUtil.getColumnIndex(cursor, "localAbsolutePath");
                    int sizeBytesColumnIndex = CursorUtil.getColumnIndex(cursor, "sizeInKiloBytes");
                    int remoteModifiedTimeColumnIndex = CursorUtil.getColumnIndex(cursor, "lastModified");
                    int lastAccessTimeColumnIndex = CursorUtil.getColumnIndex(cursor, "lastAccessed");
                    int typeColumnIndex = CursorUtil.getColumnIndex(cursor, "hash");
                    // moveToFirst returns false on an empty result, leaving the null in place as
                    // the answer.
                    if (cursor.moveToFirst()) {
                        String documentId = null;
                        if (!cursor.isNull(documentIdColumnIndex)) {
                            documentId = cursor.getString(documentIdColumnIndex);
                        }

                        String remoteUrl = null;
                        if (!cursor.isNull(remoteUrlColumnIndex)) {
                            remoteUrl = cursor.getString(remoteUrlColumnIndex);
                        }

                        String localAbsolutePath = null;
                        if (!cursor.isNull(localAbsolutePathColumnIndex)) {
                            localAbsolutePath = cursor.getString(localAbsolutePathColumnIndex);
                        }

                        long sizeBytes = cursor.getLong(sizeBytesColumnIndex);
                        long remoteModifiedTime = cursor.getLong(remoteModifiedTimeColumnIndex);
                        long lastAccessTime = cursor.getLong(lastAccessTimeColumnIndex);
                        int type = cursor.getInt(typeColumnIndex);
                        cachedDocument = new CachedDocument(documentId, remoteUrl, localAbsolutePath, sizeBytes, remoteModifiedTime, lastAccessTime, type);
                    }

                    return cachedDocument;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
