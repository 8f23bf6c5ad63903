package com.zenrevan.androidclient.file.share

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import account.UserAccountApi
import app.listutil.LogUtils
import app.nativelog.NativeLogBridge
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.UiText
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sharing a folder while signed out sends nothing and tells the user to sign in. */
@RunWith(RobolectricTestRunner::class)
class ShareFolderViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun signedOutSharingAsksToSignIn() {
        val logger = AppLogger(NativeLogBridge(), LogUtils(app, "nokl", ".log"))
        val rootUrl = "file://" + app.filesDir.absolutePath
        val folderUrl = FsUrl("$rootUrl/docs", rootUrl, "/docs", "My Device", "local", "files", 0, false)
        val model = ShareFolderViewModel(app, SavedStateHandle(mapOf("folderUrl" to folderUrl)),
            UserAccountStorage(UserAccountApi(NoklPreferences(app)), logger), logger)
        var message: UiText? = null
        model.presenter.message.observeForever { message = it }

        model.presenter.onShareFolderConfirmed("friend@example.com", false)
        for (i in 0 until 500) {
            if (message != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("Sign in to share folders", message?.resolve(app))
    }
}
