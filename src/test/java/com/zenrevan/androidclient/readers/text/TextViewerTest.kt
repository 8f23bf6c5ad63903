/*
 * Opens notes.log from the Documents folder through openAsText, which returns its URI and the
 * viewer activity. The test checks that the toolbar title becomes the file's name, and that the
 * web view was last asked to load the file's URI itself.
 */
package com.zenrevan.androidclient.readers.text

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.resources3.ViewIds
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.openAsText
import com.zenrevan.androidclient.runUntil
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A file opened "as text" from the browser loads into the viewer's web view, under its name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class TextViewerTest {
    @Test
    fun aFileOpenedAsTextLoadsUnderItsName() {
        val app = startedApp()
        val (_, uri, viewer) = openAsText(app, "Documents/notes.log")

        val toolbar = viewer.findViewById<Toolbar>(ViewIds.ilAppBar)
        // The test waits until the toolbar has any title before comparing it.
        runUntil { toolbar.title != null }
        assertEquals("notes.log", toolbar.title)
        assertEquals(uri.toString(), shadowOf(viewer.findViewById<WebView>(ViewIds.webView)).lastLoadedUrl)
    }
}
