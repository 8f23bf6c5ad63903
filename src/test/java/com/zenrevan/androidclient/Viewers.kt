package com.zenrevan.androidclient

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.file.provider.NoklFileProvider
import com.zenrevan.androidclient.readers.text.NkTextViewerActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A file on the device's storage, and the content URI under which the browser hands it to a viewer. */
fun deviceFile(app: NkProductionApp, path: String, content: ByteArray): Pair<File, Uri> {
    val file = File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(content) }
    return file to NoklFileProvider.buildProviderUri(app.initializer.partitionsManager.toFsUrl(file.path)!!)
}

/** Runs the main looper until [activity] starts another, its permission requests (notifications) aside; returns the intent. */
fun startedBy(activity: Activity): Intent {
    var started: Intent? = null
    runUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }?.also { started = it } != null }
    return started!!
}

/** Runs the main looper with its clock moving on (the players wait on it) until [done]. */
fun runUntil(done: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(10)
    }
}

/** The text viewer on a file of the device, opened "as text" as the browser opens it. */
fun openAsText(app: NkProductionApp, path: String): Triple<File, Uri, NkTextViewerActivity> {
    val (file, uri) = deviceFile(app, path, "hello".toByteArray())
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain").setClass(app, NkTextViewerActivity::class.java)
    return Triple(file, uri, Robolectric.buildActivity(NkTextViewerActivity::class.java, intent).setup().get())
}

/** The viewer's intent that the browser sends when the file is tapped in its folder (which becomes the viewer's list). */
fun openedFromBrowser(app: NkProductionApp, file: File): Intent {
    app.initializer.preferences.welcomeScreenSkipped = true
    return MainTabs().apply { browse(file.parentFile!!) }.open(file.name)
}

/** Taps the file [name] in the browser shown; returns the viewer intent that the browser sends. */
fun MainTabs.open(name: String): Intent {
    val list = at(ViewIds.nfFileBrowser).requireView().findViewById<RecyclerView>(ViewIds.rvItems)
    idleUntil { list.rows().any { it.title() == name } }
    list.rows().first { it.title() == name }.performClick()
    var started: Intent? = null
    // The start's other requests (notifications) aside.
    idleUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.data != null }?.also { started = it } != null }
    return started!!
}
