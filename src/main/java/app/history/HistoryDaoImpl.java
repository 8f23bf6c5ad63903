/*
 * Implements HistoryDao over the History table, running every call through CoroutinesRoom.execute
 * so the caller suspends instead of blocking. The three writes (insert, deleteById, deleteAll)
 * each pass true for the transaction flag and wrap their statement in beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception before setTransactionSuccessful
 * rolls the write back. Shared statements and the pooled read query are acquired per call and
 * released in finally blocks. getAll returns entries newest first by DOCUMENT_TIME.
 */
package app.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrevan.androidclient.sources.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HistoryDaoImpl implements HistoryDao {
    private final RoomDatabase database;
    /**
     * Builds the insert statement from createQuery and binds each entry through bind below.
     */
    private final EntityInsertionAdapter<HistoryEntry> historyEntryInsertionAdapter;
    /**
     * Reusable single-parameter delete; deleteById acquires it, binds the id, and releases it
     * after each call.
     */
    private final SharedSQLiteStatement deleteById;
    private final SharedSQLiteStatement deleteAllStatement;

    public HistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.historyEntryInsertionAdapter = new EntityInsertionAdapter<HistoryEntry>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any row that conflicts on a unique constraint and
                // insert this one, instead of failing. The eight placeholders line up with bind
                // indexes 1 to 8 in column order.
                return "INSERT OR REPLACE INTO `History` (`ENTRY_ID`,`ACCOUNT_ID`,`ROOT_URL`,`ROOT_NAME`,`DOCUMENT_PATH`,`SPECIAL_ROOT`,`DOCUMENT_SIZE`,`DOCUMENT_TIME`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntry entry) {
                // Each nullable string column binds NULL explicitly because bindString does not
                // accept null.
                if (entry.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.getEntryId());
                }

                if (entry.getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entry.getAccountId());
                }

                if (entry.getRootUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.getRootUrl());
                }

                if (entry.getRootName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entry.getRootName());
                }

                if (entry.getPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entry.getPath());
                }

                // The boolean is stored as 1 or 0, and getAll reads any non-zero value back as
                // true.
                statement.bindLong(6, entry.isSpecialRoot() ? 1L : 0L);
                // Size and time are primitive longs, so they have no null branch.
                statement.bindLong(7, entry.getSizeBytes());
                statement.bindLong(8, entry.getLastAccessedTime());
            }
        };

        this.deleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM History WHERE ENTRY_ID = ?";
            }
        };

        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM History";
            }
        };
    }

    public static List getRequiredConverters() {
        // No type converters are needed, since every column maps to a string, a long or a boolean.
        return Collections.emptyList();
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // The true flag runs the callable inside a transaction scope.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquire hands out the shared compiled statement, and the finally block returns
                // it whether the delete succeeds or throws.
                SupportSQLiteStatement stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation continuation) {
        // The query has no placeholders, hence zero arguments. It is released in the finally block
        // below so the pool can reuse it.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM History ORDER BY DOCUMENT_TIME DESC", 0);
        // Passed into both execute and query, so cancelling the coroutine can cancel the running
        // query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();

        // False means the read runs without a transaction.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> call() throws Exception {
                Cursor cursor = DBUtil.query(database, sql, false, cancellationSignal);
                try {
                    // Column indexes are looked up once by name before the loop; a missing column
                    // throws instead of reading the wrong field.
                    int entryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ENTRY_ID");
                    int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ACCOUNT_ID");
                    int rootUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ROOT_URL");
                    int rootNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ROOT_NAME");
                    int documentPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DOCUMENT_PATH");
                    int specialRootIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SPECIAL_ROOT");
                    int documentSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DOCUMENT_SIZE");
                    int documentTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DOCUMENT_TIME");
                    // Sized from the row count; an empty table yields an empty list, never null.
                    List<HistoryEntry> result = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String entryId = cursor.isNull(entryIdIndex) ? null : cursor.getString(entryIdIndex);
                        String accountId = cursor.isNull(accountIdIndex) ? null : cursor.getString(accountIdIndex);
                        String rootUrl = cursor.isNull(rootUrlIndex) ? null : cursor.getString(rootUrlIndex);
                        String rootName = cursor.isNull(rootNameIndex) ? null : cursor.getString(rootNameIndex);
                        String docPath = cursor.isNull(documentPathIndex) ? null : cursor.getString(documentPathIndex);
                        // SPECIAL_ROOT is read as an int, and any non-zero value becomes true.
                        boolean isSpecial = cursor.getInt(specialRootIndex) != 0;
                        long size = cursor.getLong(documentSizeIndex);
                        long time = cursor.getLong(documentTimeIndex);

                        result.add(new HistoryEntry(entryId, accountId, rootUrl, rootName, docPath, isSpecial, size, time));
                    }
                    return result;
                } finally {
                    // Both run even when reading a row throws, so the cursor is closed and the
                    // query returned to its pool.
                    cursor.close();
                    sql.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(String entryId, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = deleteById.acquire();
                // A null id binds NULL, and since ENTRY_ID = NULL is never true in SQL,
                // deleteById(null) deletes no rows.
                if (entryId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entryId);
                }
                // The transaction starts only after binding; the finally block ends it and then
                // releases the statement.
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteById.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(HistoryEntry entry, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    historyEntryInsertionAdapter.insert(entry);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
