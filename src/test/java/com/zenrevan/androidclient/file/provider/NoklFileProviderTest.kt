/*
 * Reads a file of the app's storage through the content URI that NoklFileProvider builds. It
 * checks the type, the two openable columns and the bytes. It then starts NoklFileProviderService
 * with a file name and checks the text of its foreground notification.
 */
package com.zenrevan.androidclient.file.provider

import android.app.Notification
import android.provider.OpenableColumns
import com.evvitia.filesystems.connections.FsUrl
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's content URIs, as a viewer or another app reads them, and the notification of a file being streamed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class NoklFileProviderTest {

    @Test
    fun aFileIsReadThroughItsContentUriAndItsStreamingIsShown() {
        val app = startedApp()
        File(app.filesDir, "notes.txt").writeText("hello")
        val root = "file://" + app.filesDir.path
        // Only the URI is built here; the file is then reached through the content resolver alone.
        val uri = NoklFileProvider.buildProviderUri(FsUrl("$root/notes.txt", root, "/notes.txt", "My Device", "local", "files", 0, false))

        assertEquals("text/plain", app.contentResolver.getType(uri))
        // Columns come back in projection order, with the name at index 0 and the size at 1. The
        // size of 5 is the length of "hello".
        app.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("notes.txt", it.getString(0))
            assertEquals(5L, it.getLong(1))
        }
        assertEquals("hello", app.contentResolver.openInputStream(uri)!!.reader().readText())

        NoklFileProviderService.start(app, "film.mp4")
        // The service is built from the intent that start sent; its start command makes it post
        // the foreground notification.
        val service = Robolectric.buildService(NoklFileProviderService::class.java, shadowOf(app).nextStartedService).create()
            .startCommand(0, 1).get()
        assertEquals("Preparing to stream film.mp4", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
    }
}
