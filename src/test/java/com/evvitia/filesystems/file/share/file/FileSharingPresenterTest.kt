package com.evvitia.filesystems.file.share.file

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import api.RemoteApi
import app.events.DialogMessage
import app.events.UiAction
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.log.AppLogger
import java.io.File
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sharing.FileSharer
import ui.lifecycle.LifecycleOwnerImpl
import ui.lifecycle.LifecycleTaskRunner

/** Sharing a file of this device hands other apps a chooser with the file's content URI, readable by them. */
@RunWith(RobolectricTestRunner::class)
class FileSharingPresenterTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aLocalFileIsSharedThroughItsContentUri() {
        val root = application.filesDir
        val rootUrl = "file://" + root.absolutePath
        File(root, "docs/a.txt").apply { parentFile!!.mkdirs(); writeText("a") }
        val api = RemoteApi()
        val url = FsUrl("$rootUrl/docs/a.txt", rootUrl, "/docs/a.txt", "My Device", "local", "files", 0, false)
        val file = api.getFile(url, OperationProgress())
        val provider = { u: FsUrl -> FsFileProvider.buildUri("com.zenrevan.androidclient.provider", u) }
        val started = mutableListOf<UiAction>()
        val presenter = FileSharingPresenter(object : FileSharingPresenter.Host {
            override fun startIntent(intent: UiAction) { started.add(intent) }
            override fun getPermissionGranter() = FileSharer(application, provider)
            override fun getFileCacher(): FileCacher = error("a local file is not cached")
            override fun showMessage(message: DialogMessage) {}
            override fun onTaskStarted() {}
            override val operations = api
            override val logger = AppLogger(NativeLogBridge(), LogUtils(application, "nokl", ".log"))
            override val app = application
            override val operationsHost = LifecycleTaskRunner(GlobalScope, LifecycleOwnerImpl())
        })

        presenter.actionOnFile(file)
        for (i in 0 until 500) {
            if (started.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val chooser = (started.single() as StartIntent).intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(provider(file.url), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
