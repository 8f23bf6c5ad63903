package com.zenrevan.androidclient.app

import android.database.sqlite.SQLiteDatabase
import app.history.HistoryRepository
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.zenrevan.androidclient.sources.history.HistoryEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database opens on the app's file, migrates an older one, and stores history through its DAO. */
@RunWith(RobolectricTestRunner::class)
class NoklDBTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun file(name: String, size: Long): FsFile {
        val root = FsUrl("file:///sdcard", "file:///sdcard", "", "My Device", "local", "sdcard", 0, false)
        return FsFile(name, "", false, false, true, size, 0, 0, 0, true, root, "/docs")
    }

    @Test
    fun olderDatabaseIsRebuiltAndHistoryKeepsOneEntryPerFileNewestFirst() = runBlocking {
        // A database file of an older version, with an old History layout
        val path = app.getDatabasePath("com.zenrevan.androidclient").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use {
            it.execSQL("CREATE TABLE History (ENTRY_ID TEXT)")
            it.version = 17
        }

        val history = HistoryRepository(app)
        // History sorts on wall-clock milliseconds: the entries are added apart, as a user opens files.
        history.addHistoryEntry(file("a.txt", 10))
        delay(2)
        history.addHistoryEntry(file("b.txt", 20))
        delay(2)
        history.addHistoryEntry(file("a.txt", 30))

        @Suppress("UNCHECKED_CAST")
        val entries = history.getHistory() as List<HistoryEntry>
        assertEquals(listOf("/docs/a.txt", "/docs/b.txt"), entries.map { it.path })
        assertEquals("localfile:///sdcard/docs/a.txt", entries[0].entryId)
        assertEquals("file:///sdcard", entries[0].rootUrl)
        assertEquals(30L, entries[0].sizeBytes)
    }
}
