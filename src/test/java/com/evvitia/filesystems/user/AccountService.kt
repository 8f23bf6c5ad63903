@file:JvmName("AccountService")

package com.evvitia.filesystems.user

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done], as the app's tasks post their results there. */
fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}
