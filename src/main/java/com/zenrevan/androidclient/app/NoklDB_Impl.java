package com.zenrevan.androidclient.app;

import a0.f_2;
import a0.n_2;
import a0.u_2;

import bookmarks.dao.BookmarkDao;
import bookmarks.dao.BookmarkDaoImpl;
import app.filecache.CachedDocumentDao;
import app.filecache.CachedDocumentDaoImpl;
import app.history.HistoryDao;
import app.history.HistoryDaoImpl;

import e0.g_2;
import e0.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoklDB_Impl extends NoklDB {

    /**
     * These are volatile so the unlocked first read in each getter sees a fully built DAO that
     * another thread stored.
     */
    private volatile CachedDocumentDao cachedFilesDao;
    private volatile BookmarkDao bookmarksDao;
    private volatile HistoryDao historyDao;

    @Override
    public CachedDocumentDao getCachedFilesDao() {
        if (this.cachedFilesDao != null) return this.cachedFilesDao;

        // The lock is this database, and the null check is repeated inside it, so two threads
        // missing the fast path together still create only one DAO.
        synchronized (this) {
            if (this.cachedFilesDao == null)
                this.cachedFilesDao = new CachedDocumentDaoImpl(this);

            return this.cachedFilesDao;
        }
    }

    @Override
    public BookmarkDao getBookmarksDao() {
        if (this.bookmarksDao != null) return this.bookmarksDao;

        synchronized (this) {
            if (this.bookmarksDao == null)
                this.bookmarksDao = new BookmarkDaoImpl(this);

            return this.bookmarksDao;
        }
    }

    @Override
    public HistoryDao getHistoryDao() {
        if (this.historyDao != null) return this.historyDao;

        synchronized (this) {
            if (this.historyDao == null)
                this.historyDao = new HistoryDaoImpl(this);

            return this.historyDao;
        }
    }

    @Override
    protected n_2 g() {
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);

        // These table names must match the CREATE TABLE statements in a below. Both maps stay
        // empty because no shadow tables or views are declared.
        return new n_2(
            this, shadowTablesMap, viewTables, "cached_files_table", "nokl_bookmarks", "History");

    }

    @Override
    protected h_2 h(f_2 config) {
        u_2 openHelper = new u_2(
            config, new u_2.b_2(18) {
                @Override
                public void a(g_2 db) {
                    // Every statement here uses IF NOT EXISTS, so running it against a file that
                    // already has some of these objects adds only the missing ones.
                    db.m(
                       "CREATE TABLE IF NOT EXISTS `cached_files_table` "
                        + "(`documentId` TEXT NOT NULL, "
                        + "`remoteUrl` TEXT NOT NULL, "
                        + "`localAbsolutePath` TEXT NOT NULL, "
                        + "`sizeInKiloBytes` INTEGER NOT NULL, "
                        + "`lastModified` INTEGER NOT NULL, "
                        + "`lastAccessed` INTEGER NOT NULL, "
                        + "`hash` INTEGER NOT NULL, PRIMARY KEY(`documentId`))"
                    );
                    // This is the only non-unique index. The check in g expects it by this exact
                    // name with the unique flag false.
                    db.m(
                       "CREATE INDEX IF NOT EXISTS "
                            + "`index_cached_files_table_remoteUrl` ON `cached_files_table` (`remoteUrl`)"
                    );
                    db.m(
                       "CREATE TABLE IF NOT EXISTS `nokl_bookmarks` "
                           + "(`DOCUMENT_ID` TEXT NOT NULL, "
                           + "`DOCUMENT_NAME` TEXT NOT NULL, "
                           + "`ROOT_NAME` TEXT NOT NULL, "
                           + "`ACCOUNT_ID` TEXT NOT NULL, "
                           + "`DOCUMENT_MIME` TEXT NOT NULL, "
                           + "PRIMARY KEY(`DOCUMENT_ID`))"
                    );
                    // This unique index duplicates the primary key. The check in g looks for it by
                    // name, so keep or drop it in both places together.
                    db.m(
                        "CREATE UNIQUE INDEX IF NOT EXISTS "
                            + "`index_nokl_bookmarks_DOCUMENT_ID` ON `nokl_bookmarks` (`DOCUMENT_ID`)"
                    );
                    db.m(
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
                    db.m(
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_History_ENTRY_ID` ON `History` (`ENTRY_ID`)"
                    );
                    db.m(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                            + "identity_hash TEXT)"
                    );
                    // The value written for row 42 must equal the first string passed after this
                    // callback. INSERT OR REPLACE keeps the table at a single row when a runs
                    // again.
                    db.m(
                        "INSERT OR REPLACE INTO room_master_table "
                            + "(id,identity_hash) VALUES(42, '14baea03b3a932e87f17f13f69cf2403')"
                    );
                }

                @Override
                public void b(g_2 db) {
                    // Only the three app tables are dropped. room_master_table stays, and a later
                    // call to a overwrites its row.
                    db.m(
                       "DROP TABLE IF EXISTS `cached_files_table`");
                    db.m(
                        "DROP TABLE IF EXISTS `nokl_bookmarks`"
                    );
                    db.m(
                        "DROP TABLE IF EXISTS `History`"
                    );
                    // Any registered callback ends here with an exception.
                    if (NoklDB_Impl.this.h != null)
                        if (NoklDB_Impl.this.h.size() > 0) {
                            android.support.v4.media.session.b_2.a(NoklDB_Impl.this.h.get(0));
                            throw null;
                        }
                }

                @Override
                public void c(g_2 db) {
                    if (NoklDB_Impl.this.h != null)
                        if (NoklDB_Impl.this.h.size() > 0) {
                            android.support.v4.media.session.b_2.a(NoklDB_Impl.this.h.get(0));
                            throw null;
                        }
                }

                @Override
                public void d(g_2 db) {
                    NoklDB_Impl.this.a = db;
                    NoklDB_Impl.this.w(db);
                    if (NoklDB_Impl.this.h != null)
                        if (NoklDB_Impl.this.h.size() > 0) {
                            android.support.v4.media.session.b_2.a(NoklDB_Impl.this.h.get(0));
                            throw null;
                        }
                }

                @Override
                public void e(g_2 db) {}

                @Override
                public void f(g_2 db) {
                    c0.b_2.b(db);
                }

                @Override
                public u_2.c_2 g(g_2 db) {
                    // Each table layout is compared with what the file actually holds. The first
                    // mismatch returns false with both layouts in the message, and any later
                    // tables are not checked.
                    HashMap cachedFilesColumns = new HashMap<>(7);
                    // These entries must mirror the CREATE TABLE in a column for column. A column
                    // renamed or retyped in only one place fails this check.
                    cachedFilesColumns.put("documentId", new c0.d_2.a_2("documentId", "TEXT", true, 1, null, 1));
                    cachedFilesColumns.put("remoteUrl", new c0.d_2.a_2("remoteUrl", "TEXT", true, 0, null, 1));
                    cachedFilesColumns.put("localAbsolutePath", new c0.d_2.a_2("localAbsolutePath", "TEXT", true, 0, null, 1));
                    cachedFilesColumns.put("sizeInKiloBytes", new c0.d_2.a_2("sizeInKiloBytes", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("lastModified", new c0.d_2.a_2("lastModified", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("lastAccessed", new c0.d_2.a_2("lastAccessed", "INTEGER", true, 0, null, 1));
                    cachedFilesColumns.put("hash", new c0.d_2.a_2("hash", "INTEGER", true, 0, null, 1));
                    HashSet cachedFilesForeignKeys = new HashSet<>(0);
                    HashSet cachedFilesIndices = new HashSet<>(1);
                    // The name and the false unique flag must match the CREATE INDEX for remoteUrl
                    // in a.
                    cachedFilesIndices.add(new c0.d_2.e_2("index_cached_files_table_remoteUrl", false, Arrays.asList("remoteUrl"), Arrays.asList("ASC")));
                    c0.d_2 cachedFilesExpected = new c0.d_2("cached_files_table", cachedFilesColumns, cachedFilesForeignKeys, cachedFilesIndices);
                    c0.d_2 cachedFilesExisting = c0.d_2.a(db, "cached_files_table");
                    if (!cachedFilesExpected.equals(cachedFilesExisting))
                        return new u_2.c_2(false, "cached_files_table(com.evvitia.filesystems.file.cache.CachedDocument).\n Expected:\n"
                                + cachedFilesExpected
                                + "\n Found:\n"
                                + cachedFilesExisting);

                    HashMap bookmarksColumns = new HashMap<>(5);
                    bookmarksColumns.put("DOCUMENT_ID", new c0.d_2.a_2("DOCUMENT_ID", "TEXT", true, 1, null, 1));
                    bookmarksColumns.put("DOCUMENT_NAME", new c0.d_2.a_2("DOCUMENT_NAME", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("ROOT_NAME", new c0.d_2.a_2("ROOT_NAME", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("ACCOUNT_ID", new c0.d_2.a_2("ACCOUNT_ID", "TEXT", true, 0, null, 1));
                    bookmarksColumns.put("DOCUMENT_MIME", new c0.d_2.a_2("DOCUMENT_MIME", "TEXT", true, 0, null, 1));
                    HashSet bookmarksForeignKeys = new HashSet<>(0);
                    HashSet bookmarksIndices = new HashSet<>(1);
                    // Unique is true here to match the CREATE UNIQUE INDEX in a.
                    bookmarksIndices.add(new c0.d_2.e_2("index_nokl_bookmarks_DOCUMENT_ID", true, Arrays.asList("DOCUMENT_ID"), Arrays.asList("ASC")));
                    c0.d_2 bookmarksExpected = new c0.d_2("nokl_bookmarks", bookmarksColumns, bookmarksForeignKeys, bookmarksIndices);
                    c0.d_2 bookmarksExisting = c0.d_2.a(db, "nokl_bookmarks");
                    if (!bookmarksExpected.equals(bookmarksExisting))
                        return new u_2.c_2(false, "nokl_bookmarks(com.zenrevan.androidclient.main.bookmarks.Bookmark).\n Expected:\n"
                                + bookmarksExpected
                                + "\n Found:\n"
                                + bookmarksExisting);

                    HashMap historyColumns = new HashMap<>(8);
                    historyColumns.put("ENTRY_ID", new c0.d_2.a_2("ENTRY_ID", "TEXT", true, 1, null, 1));
                    historyColumns.put("ACCOUNT_ID", new c0.d_2.a_2("ACCOUNT_ID", "TEXT", true, 0, null, 1));
                    historyColumns.put("ROOT_URL", new c0.d_2.a_2("ROOT_URL", "TEXT", true, 0, null, 1));
                    historyColumns.put("ROOT_NAME", new c0.d_2.a_2("ROOT_NAME", "TEXT", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_PATH", new c0.d_2.a_2("DOCUMENT_PATH", "TEXT", true, 0, null, 1));
                    historyColumns.put("SPECIAL_ROOT", new c0.d_2.a_2("SPECIAL_ROOT", "INTEGER", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_SIZE", new c0.d_2.a_2("DOCUMENT_SIZE", "INTEGER", true, 0, null, 1));
                    historyColumns.put("DOCUMENT_TIME", new c0.d_2.a_2("DOCUMENT_TIME", "INTEGER", true, 0, null, 1));
                    HashSet historyForeignKeys = new HashSet<>(0);
                    HashSet historyIndices = new HashSet<>(1);
                    // Unique is true here to match the CREATE UNIQUE INDEX in a.
                    historyIndices.add(new c0.d_2.e_2("index_History_ENTRY_ID", true, Arrays.asList("ENTRY_ID"), Arrays.asList("ASC")));
                    c0.d_2 historyExpected = new c0.d_2("History", historyColumns, historyForeignKeys, historyIndices);
                    c0.d_2 historyExisting = c0.d_2.a(db, "History");
                    if (!historyExpected.equals(historyExisting))
                        return new u_2.c_2(false, "History(com.zenrevan.androidclient.sources.history.HistoryEntry).\n Expected:\n"
                                + historyExpected
                                + "\n Found:\n"
                                + historyExisting);

                    // This is reached only when all three tables matched.
                    return new u_2.c_2(true, null);
                }
            },
            "14baea03b3a932e87f17f13f69cf2403",
            "e6df55e980ccaee06e787d2953c36f16"
        );
        h_2.b_2 configuration = h_2.b_2.a(config.a)
            .c(config.b)
            .b(openHelper).a();

        return config.c.a(configuration);
    }

    @Override
    public List j(Map map) {
        // The map argument is not read, so the result is always an empty list.
        return Arrays.asList(new b0.a_2[0]);
    }

    @Override
    public Set p() {
        return new HashSet();
    }

    @Override
    protected Map q() {
        // There is one entry per DAO getter above. A new DAO needs its own entry here as well.
        HashMap converters = new HashMap();
        converters.put(CachedDocumentDao.class, CachedDocumentDaoImpl.getRequiredConverters());
        converters.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
        converters.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
        return converters;
    }
}
