/*
 * Implements NoklDB for three tables: cached files, bookmarks and history. It creates, drops and
 * checks their schema, and it gives out one lazily made DAO per table. createOpenHelper wraps a
 * delegate whose callbacks the SQLite helper calls on create, migration and open. onOpen stores
 * the open connection and starts the invalidation tracker, which watches the same three table
 * names. clearAllTables empties those tables in one transaction and then compacts the file. The
 * three DAO getters share this instance's monitor as their lock.
 */
package com.zenrevan.androidclient.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import bookmarks.dao.BookmarkDao;
import bookmarks.dao.BookmarkDaoImpl;
import app.filecache.CachedDocumentDao;
import app.filecache.CachedDocumentDaoImpl;
import app.history.HistoryDao;
import app.history.HistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoklDB_Impl extends NoklDB {

    /**
     * Each DAO field is volatile, so the unlocked read in its getter sees a fully built object.
     * Each starts null and is set at most once, under the lock.
     */
    private volatile CachedDocumentDao cachedFilesDao;
    private volatile BookmarkDao bookmarksDao;
    private volatile HistoryDao historyDao;

    @Override
    public CachedDocumentDao getCachedFilesDao() {
        // This is the fast path without a lock. After it the getter locks on this and checks
        // again, so concurrent first calls still end with one CachedDocumentDaoImpl shared by
        // every caller.
        if (this.cachedFilesDao != null) return this.cachedFilesDao;

        synchronized (this) {
            if (this.cachedFilesDao == null)
                this.cachedFilesDao = new CachedDocumentDaoImpl(this);

            return this.cachedFilesDao;
        }
    }

    @Override
    public BookmarkDao getBookmarksDao() {
        // Uses the same double-checked pattern as getCachedFilesDao and locks on the same
        // instance, so the getters also wait on each other during first creation.
        if (this.bookmarksDao != null) return this.bookmarksDao;

        synchronized (this) {
            if (this.bookmarksDao == null)
                this.bookmarksDao = new BookmarkDaoImpl(this);

            return this.bookmarksDao;
        }
    }

    @Override
    public HistoryDao getHistoryDao() {
        // Uses the same double-checked pattern again, giving one HistoryDaoImpl per database
        // instance.
        if (this.historyDao != null) return this.historyDao;

        synchronized (this) {
            if (this.historyDao == null)
                this.historyDao = new HistoryDaoImpl(this);

            return this.historyDao;
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker lets observers of a listed table be told when a write touches that table.
        // For example, an observer of History is notified after a delete from History.
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);

        // These table names must match the CREATE TABLE statements in createAllTables below. Both maps stay
        // empty because no shadow tables or views are declared.
        return new InvalidationTracker(
            this, shadowTablesMap, viewTables, "cached_files_table", "nokl_bookmarks", "History");

    }

    /**
     * RoomDatabase declares this abstract. This is the body Room 2.6.1 generates for these three
     * tables.
     */
    @Override
    public void clearAllTables() {
        // Room rejects a call from the main thread here unless the builder allowed main-thread
        // queries, because the deletes, checkpoint and VACUUM below block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is never reached, and endTransaction rolls all three back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `cached_files_table`");
            db.execSQL("DELETE FROM `nokl_bookmarks`");
            db.execSQL("DELETE FROM `History`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs whether or not the deletes succeeded. It closes the
            // transaction first, then a full WAL checkpoint copies the log back into the main
            // file.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while this connection
            // is still in one, for instance when clearAllTables was called inside an outer
            // transaction. Otherwise VACUUM rebuilds the file to release the freed pages.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 18 is compared with the version stored in the file. Of the two strings after the
        // delegate, the first is the identity hash. RoomOpenHelper rejects an opened file whose
        // stored hash matches neither of them.
        RoomOpenHelper openHelper = new RoomOpenHelper(
            config, new RoomOpenHelper.Delegate(18) {
                @Override
                public void createAllTables(SupportSQLiteDatabase db) {
                    // Runs on a new file, and after dropAllTables during a destructive migration.
                    // IF NOT EXISTS makes each statement harmless when its object already exists.
                    db.execSQL(
                       "CREATE TABLE IF NOT EXISTS `cached_files_table` "
                        + "(`documentId` TEXT NOT NULL, "
                        + "`remoteUrl` TEXT NOT NULL, "
                        + "`localAbsolutePath` TEXT NOT NULL, "
                        + "`sizeInKiloBytes` INTEGER NOT NULL, "
                        + "`lastModified` INTEGER NOT NULL, "
                        + "`lastAccessed` INTEGER NOT NULL, "
                        + "`hash` INTEGER NOT NULL, PRIMARY KEY(`documentId`))"
                    );
                    // This is the only non-unique index. The check in onValidateSchema expects it by this exact
                    // name with the unique flag false.
                    db.execSQL(
                       "CREATE INDEX IF NOT EXISTS "
                            + "`index_cached_files_table_remoteUrl` ON `cached_files_table` (`remoteUrl`)"
                    );
                    // Bookmarks are keyed by DOCUMENT_ID, so a second bookmark for the same
                    // document conflicts with the first on insert.
                    db.execSQL(
                       "CREATE TABLE IF NOT EXISTS `nokl_bookmarks` "
                           + "(`DOCUMENT_ID` TEXT NOT NULL, "
                           + "`DOCUMENT_NAME` TEXT NOT NULL, "
                           + "`ROOT_NAME` TEXT NOT NULL, "
                           + "`ACCOUNT_ID` TEXT NOT NULL, "
                           + "`DOCUMENT_MIME` TEXT NOT NULL, "
                           + "PRIMARY KEY(`DOCUMENT_ID`))"
                    );
                    // This unique index duplicates the primary key. The check in onValidateSchema looks for it by
                    // name, so keep or drop it in both places together.
                    db.execSQL(
                        "CREATE UNIQUE INDEX IF NOT EXISTS "
                            + "`index_nokl_bookmarks_DOCUMENT_ID` ON `nokl_bookmarks` (`DOCUMENT_ID`)"
                    );
                    // History rows are keyed by ENTRY_ID. SPECIAL_ROOT, DOCUMENT_SIZE and
                    // DOCUMENT_TIME are stored as INTEGER, which is the exact type the check in
                    // onValidateSchema expects.
                    db.execSQL(
                        "CREATE TABLE IF NOT EXISTS `History` "
                            + "(`ENTRY_ID` TEXT NOT NULL, "
                            + "`ACCOUNT_ID` TEXT NOT NULL, "
                            + "`ROOT_URL` TEXT NOT NULL, "
                            + "`ROOT_NAME` TEXT NOT NULL, "
                            + "`DOCUMENT_PATH` TEXT NOT NULL, "
                            + "`SPECIAL_ROOT` INTEGER NOT NULL, "
                            + "`DOCUMENT_SIZE` INTEGER NOT NULL, "
                            + "`DOCUMENT_TIME` INTEGER NOT NULL, PRIMARY KEY(`ENTRY_ID`))"
                    );
                    // Like the bookmarks index, this one repeats the primary key column, and it
                    // must stay paired with its entry in onValidateSchema.
                    db.execSQL(
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_History_ENTRY_ID` ON `History` (`ENTRY_ID`)"
                    );
                    // RoomOpenHelper reads the identity hash from this table on each open to
                    // confirm that the file matches this schema.
                    db.execSQL(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                            + "identity_hash TEXT)"
                    );
                    // The value written for row 42 must equal the first string passed after this
                    // callback. INSERT OR REPLACE keeps the table at a single row when createAllTables runs
                    // again.
                    db.execSQL(
                        "INSERT OR REPLACE INTO room_master_table "
                            + "(id,identity_hash) VALUES(42, '14baea03b3a932e87f17f13f69cf2403')"
                    );
                }

                @Override
                public void dropAllTables(SupportSQLiteDatabase db) {
                    // Only the three app tables are dropped. room_master_table stays, and a later
                    // call to createAllTables overwrites its row.
                    db.execSQL(
                       "DROP TABLE IF EXISTS `cached_files_table`");
                    db.execSQL(
                        "DROP TABLE IF EXISTS `nokl_bookmarks`"
                    );
                    db.execSQL(
                        "DROP TABLE IF EXISTS `History`"
                    );
                    // Every registered callback is told about the destructive migration.
                    if (NoklDB_Impl.this.mCallbacks != null)
                        for (int i = 0, n = NoklDB_Impl.this.mCallbacks.size(); i < n; i++) {
                            // Callbacks run in the order they were registered. They run after the
                            // three tables are gone and before they are created again.
                            NoklDB_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                        }
                }

                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    if (NoklDB_Impl.this.mCallbacks != null)
                        for (int i = 0, n = NoklDB_Impl.this.mCallbacks.size(); i < n; i++) {
                            // Runs once for a newly created file, after the tables and the
                            // identity row exist, so callbacks can seed or adjust it.
                            NoklDB_Impl.this.mCallbacks.get(i).onCreate(db);
                        }
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    // Stores the connection and starts the invalidation tracker before any user
                    // callback runs, so a callback that queries or observes finds the tracker
                    // already set up.
                    NoklDB_Impl.this.mDatabase = db;
                    NoklDB_Impl.this.internalInitInvalidationTracker(db);
                    if (NoklDB_Impl.this.mCallbacks != null)
                        for (int i = 0, n = NoklDB_Impl.this.mCallbacks.size(); i < n; i++) {
                            NoklDB_Impl.this.mCallbacks.get(i).onOpen(db);
                        }
                }

                @Override
                public void onPostMigrate(SupportSQLiteDatabase db) {}

                @Override
                public void onPreMigrate(SupportSQLiteDatabase db) {
                    // Runs before migrations and removes any full-text-search sync triggers Room
                    // has placed, so a migration can alter tables without them.
                    DBUtil.dropFtsSyncTriggers(db);
                }

                @Override
                public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                    // Runs after migrations, and when an opened file has no identity row to
                    // compare. Each table is read back and compared with its expected shape. The
                    // first mismatch fails, with both shapes in the message.
                    HashMap cachedFilesColumns = new HashMap<>(7);
                    // These entries must mirror the CREATE TABLE in createAllTables column for column. A column
                    // renamed or retyped in only one place fails this check.
                    cachedFilesColumns.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1, null, 1));
                    // The fourth argument is the primary key position: 1 for documentId, the only
                    // key column, and 0 for every other column. The true flag marks NOT NULL.
                    cachedFilesColumns.put("remoteUrl", new TableInfo.Column("remoteUrl", "TEXT", true, 0, null, 1));
                    cachedFilesColumns.put("localAbsolutePath", new TableInfo.Column("localAbsolutePath", "TEXT", true, 0, null, 1));
                    cachedFilesColumns.put("sizeInKiloBytes", new TableInfo.Column("sizeInKiloBytes", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("lastAccessed", new TableInfo.Column("lastAccessed", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("hash", new TableInfo.Column("hash", "INTEGER", true, 0, null, 1));
                    // The set is empty because no table declares a foreign key. A REFERENCES
                    // clause added only to the CREATE TABLE would make this comparison fail.
                    HashSet cachedFilesForeignKeys = new HashSet<>(0);
                    HashSet cachedFilesIndices = new HashSet<>(1);
                    // The name and the false unique flag must match the CREATE INDEX for remoteUrl
                    // in createAllTables.
                    cachedFilesIndices.add(new TableInfo.Index("index_cached_files_table_remoteUrl", false, Arrays.asList("remoteUrl"), Arrays.asList("ASC")));
                    TableInfo cachedFilesExpected = new TableInfo("cached_files_table", cachedFilesColumns, cachedFilesForeignKeys, cachedFilesIndices);
                    // Reads the table's live columns, foreign keys and indices from SQLite, for
                    // comparison with the expected shape.
                    TableInfo cachedFilesExisting = TableInfo.read(db, "cached_files_table");
                    // Returns at the first mismatch, so later tables are not checked. An invalid
                    // result makes RoomOpenHelper throw rather than open the database.
                    if (!cachedFilesExpected.equals(cachedFilesExisting))
                        return new RoomOpenHelper.ValidationResult(false, "cached_files_table(com.evvitia.filesystems.file.cache.CachedDocument).\n Expected:\n"
                                + cachedFilesExpected
                                + "\n Found:\n"
                                + cachedFilesExisting);

                    // Describes five columns, all TEXT NOT NULL, with DOCUMENT_ID at key position
                    // 1.
                    HashMap bookmarksColumns = new HashMap<>(5);
                    bookmarksColumns.put("DOCUMENT_ID", new TableInfo.Column("DOCUMENT_ID", "TEXT", true, 1, null, 1));
                    bookmarksColumns.put("DOCUMENT_NAME", new TableInfo.Column("DOCUMENT_NAME", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("ROOT_NAME", new TableInfo.Column("ROOT_NAME", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("ACCOUNT_ID", new TableInfo.Column("ACCOUNT_ID", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("DOCUMENT_MIME", new TableInfo.Column("DOCUMENT_MIME", "TEXT", true, 0, null, 1));
                    HashSet bookmarksForeignKeys = new HashSet<>(0);
                    HashSet bookmarksIndices = new HashSet<>(1);
                    // Unique is true here to match the CREATE UNIQUE INDEX in createAllTables.
                    bookmarksIndices.add(new TableInfo.Index("index_nokl_bookmarks_DOCUMENT_ID", true, Arrays.asList("DOCUMENT_ID"), Arrays.asList("ASC")));
                    TableInfo bookmarksExpected = new TableInfo("nokl_bookmarks", bookmarksColumns, bookmarksForeignKeys, bookmarksIndices);
                    TableInfo bookmarksExisting = TableInfo.read(db, "nokl_bookmarks");
                    if (!bookmarksExpected.equals(bookmarksExisting))
                        return new RoomOpenHelper.ValidationResult(false, "nokl_bookmarks(com.zenrevan.androidclient.main.bookmarks.Bookmark).\n Expected:\n"
                                + bookmarksExpected
                                + "\n Found:\n"
                                + bookmarksExisting);

                    // Describes eight columns. ENTRY_ID is the key, and the three numeric fields
                    // are INTEGER NOT NULL.
                    HashMap historyColumns = new HashMap<>(8);
                    historyColumns.put("ENTRY_ID", new TableInfo.Column("ENTRY_ID", "TEXT", true, 1, null, 1));
                    historyColumns.put("ACCOUNT_ID", new TableInfo.Column("ACCOUNT_ID", "TEXT", true, 0, null, 1));
                    historyColumns.put("ROOT_URL", new TableInfo.Column("ROOT_URL", "TEXT", true, 0, null, 1));
                    historyColumns.put("ROOT_NAME", new TableInfo.Column("ROOT_NAME", "TEXT", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_PATH", new TableInfo.Column("DOCUMENT_PATH", "TEXT", true, 0, null, 1));
                    historyColumns.put("SPECIAL_ROOT", new TableInfo.Column("SPECIAL_ROOT", "INTEGER", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_SIZE", new TableInfo.Column("DOCUMENT_SIZE", "INTEGER", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_TIME", new TableInfo.Column("DOCUMENT_TIME", "INTEGER", true, 0, null, 1));
                    HashSet historyForeignKeys = new HashSet<>(0);
                    HashSet historyIndices = new HashSet<>(1);
                    // Unique is true here to match the CREATE UNIQUE INDEX in createAllTables.
                    historyIndices.add(new TableInfo.Index("index_History_ENTRY_ID", true, Arrays.asList("ENTRY_ID"), Arrays.asList("ASC")));
                    TableInfo historyExpected = new TableInfo("History", historyColumns, historyForeignKeys, historyIndices);
                    TableInfo historyExisting = TableInfo.read(db, "History");
                    if (!historyExpected.equals(historyExisting))
                        return new RoomOpenHelper.ValidationResult(false, "History(com.zenrevan.androidclient.sources.history.HistoryEntry).\n Expected:\n"
                                + historyExpected
                                + "\n Found:\n"
                                + historyExisting);

                    // Reached only when all three tables match.
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            },
            "14baea03b3a932e87f17f13f69cf2403",
            "e6df55e980ccaee06e787d2953c36f16"
        );
        // The RoomOpenHelper becomes the callback of the underlying SQLite helper, so that
        // helper's create, upgrade and open events reach the delegate. The file name comes from
        // the builder's configuration.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openHelper).build();

        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public List getAutoMigrations(Map map) {
        // There are no automatic migrations. The builder in NoklDB adds no manual ones either, so
        // an older version falls back to dropping and recreating the tables.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration needs a spec class, so the set is empty.
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing.
        // Room checks these against the converters given to the builder.
        HashMap converters = new HashMap();
        converters.put(CachedDocumentDao.class, CachedDocumentDaoImpl.getRequiredConverters());
        converters.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
        converters.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
        return converters;
    }
}
