package com.evvitia.filesystems.file.operations.opening

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import app.events.DialogAction
import app.events.UiAction
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.log.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opening a file: the app's own viewer when it has one, else any app, an APK to the installer. */
@RunWith(RobolectricTestRunner::class)
class FileOpeningPresenterTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private class Host : FileOpeningPresenter.FileOpeningHost {
        val effects = mutableListOf<UiAction>()
        val installed = mutableListOf<String>()

        override fun postEffect(effect: UiAction) {
            effects += effect
        }

        override fun launchActivity(intent: Intent) {}

        override fun installApk(uri: Uri, fileName: String, mimeType: String?): Boolean {
            installed += fileName
            return true
        }

        override fun resolveFileUri(fileUrl: FsUrl): Pair<Uri?, String> =
            Uri.parse("content://com.zenrevan.androidclient.provider" + fileUrl.path) to
                    fileUrl.fileName.substringAfterLast('.').let { if (it == "txt") "text/plain" else "application/octet-stream" }
    }

    private val host = Host()
    private val presenter = FileOpeningPresenter(host, app, AppLogger(NativeLogBridge(), LogUtils(app, "test", ".log")))

    private fun url(name: String) =
        FsUrl("file:///sdcard/$name", "file:///sdcard", "/$name", "My Device", "local", "sdcard", 0, false)

    private fun startedIntent() = (host.effects.removeAt(0) as StartIntent).intent

    @Test
    fun aTextFileGoesToTheAppsOwnViewerWhenItHasOneElseToAnyApp() {
        presenter.openFile(url("a.txt"), null, false)
        val toAnyApp = startedIntent()
        assertEquals(Intent.ACTION_VIEW, toAnyApp.action)
        assertEquals("text/plain", toAnyApp.type)
        assertNull(toAnyApp.`package`)
        assertTrue(toAnyApp.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        val viewer = ComponentName(app.packageName, "TextViewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
        presenter.openFile(url("a.txt"), null, false)
        assertEquals(app.packageName, startedIntent().`package`)
    }

    @Test
    fun anUnknownFileOffersAChoiceAndAnApkGoesToTheInstaller() {
        presenter.openFile(url("data.bin"), null, false)
        assertTrue(host.effects.single() is DialogAction)

        presenter.openFile(url("app.apk"), null, false)
        assertEquals(listOf("app.apk"), host.installed)
        assertEquals(1, host.effects.size)
    }
}
