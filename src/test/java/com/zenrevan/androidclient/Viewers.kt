package com.zenrevan.androidclient

import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.file.provider.NoklFileProvider
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** A file on the device's storage, and the content URI under which the browser hands it to a viewer. */
fun deviceFile(app: NkProductionApp, path: String, content: ByteArray): Pair<File, Uri> {
    val file = File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(content) }
    return file to NoklFileProvider.buildProviderUri(app.initializer.partitionsManager.toFsUrl(file.path)!!)
}

/** Runs the main looper with its clock moving on (the players wait on it) until [done]. */
fun runUntil(done: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(10)
    }
}
