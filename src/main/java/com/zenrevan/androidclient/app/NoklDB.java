/*
 * Holds the app's single Room database, which offers three DAOs and is built lazily through the
 * nested factory. The first getDatabase call builds it from the application context, and every
 * later call returns that same instance.
 */
package com.zenrevan.androidclient.app;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import bookmarks.dao.BookmarkDao;
import app.filecache.CachedDocumentDao;
import app.history.HistoryDao;

public abstract class NoklDB extends RoomDatabase {

    private static volatile NoklDB instance = null;

    public static final Factory factory = new Factory();

    public abstract CachedDocumentDao getCachedFilesDao();

    public abstract BookmarkDao getBookmarksDao();

    public abstract HistoryDao getHistoryDao();

    public static final class Factory {

        private Factory() {}

        public final NoklDB getDatabase(Context context) {
            // This is double-checked locking. Because the field is volatile, the check without the
            // lock can skip locking once the database exists. The second check stops two racing
            // threads from each building a database.
            if (NoklDB.instance == null) {
                synchronized (NoklDB.class) {
                    if (NoklDB.instance == null) {
                        Context appContext = context.getApplicationContext();
                        NoklDB.instance = (NoklDB) Room.databaseBuilder(
                           appContext, NoklDB.class, "com.zenrevan.androidclient"
                        )
                        .fallbackToDestructiveMigration()
                        .build();
                    }
                }
            }
            return NoklDB.instance;
        }
    }
}
