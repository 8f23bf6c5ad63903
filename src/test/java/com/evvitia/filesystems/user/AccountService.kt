@file:JvmName("AccountService")

package com.evvitia.filesystems.user

import account.UserAccountApi
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.api.NoklApi
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.log.AppLogger
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import java.io.File
import org.robolectric.Shadows.shadowOf

/** The app's logger over the native library's log. */
fun appLogger(app: Application) = AppLogger(NativeLogBridge(), LogUtils(app, "nokl", ".log"))

/** The app's account store, with the account service started on the app's profile folder as the app's start does. */
fun accountStorage(app: Application, logger: AppLogger = appLogger(app)) =
    UserAccountStorage(UserAccountApi(NoklPreferences(app)), logger).also {
        NoklApi().initialize(File(app.filesDir, "profile").path, serviceFolder(app).path, "", 0)
    }

/** Where the account service keeps its store, the codes it "sends" and the tickets. */
fun serviceFolder(app: Application) = File(app.filesDir, "server")

/** Inflates a screen's layout in the app's theme, as its activity does. */
fun inflate(app: Application, layout: Int) =
    LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_NoklAppTheme)).inflate(layout, null)

/** Runs the main looper until [done], as the app's tasks post their results there. */
fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}
