package com.evvitia.filesystems.file.operations.actions

import android.content.Intent
import android.net.Uri
import app.events.UiAction
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.util.app.StartIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sharing.FileSharer

/** A viewer's save: only a file that is not one of the app's own needs saving, through the save intent. */
@RunWith(RobolectricTestRunner::class)
class FileSavingPresenterTest {
    private val started = mutableListOf<UiAction>()

    private val presenter = FileSavingPresenter(object : FileSavingPresenter.Holder {
        override fun getPermissionGranter() = FileSharer(RuntimeEnvironment.getApplication()) { Uri.EMPTY }

        override fun startIntent(uiAction: UiAction) {
            started += uiAction
        }

        override fun createBaseIntent() = Intent(Intent.ACTION_CREATE_DOCUMENT)
    })

    @Test
    fun anOutsideFileIsSavedThroughTheSaveIntentAndTheAppsOwnIsNot() {
        val appFile = FsFileProvider.buildUri("com.zenrevan.androidclient.provider",
            FsUrl("file:///sdcard/a.txt", "file:///sdcard", "/a.txt", "My Device", "local", "sdcard", 0, false))
        presenter.prepareFile(appFile)
        assertFalse(presenter.saveRequired)

        val outside = Uri.parse("content://com.example.mail/attachments/7")
        presenter.prepareFile(outside)
        assertTrue(presenter.saveRequired)
        presenter.launchSave()
        val intent = (started.single() as StartIntent).intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, intent.action)
        assertEquals(outside, intent.clipData!!.getItemAt(0).uri)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
