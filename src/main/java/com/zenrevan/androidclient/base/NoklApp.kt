/*
 * Application subclass that owns one startup initializer, runs it from onCreate, and reports
 * lazily whether the device's UI mode is television.
 */
package com.zenrevan.androidclient.base

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.zenrevan.androidclient.app.startup.NoklInitializer

open class NoklApp : Application() {

    val isOnAndroidTv: Boolean by lazy { checkIfOnAndroidTv() }
    companion object {
        const val PACKAGE_NAME: String = "com.zenrevan.androidclient"
    }

    val initializer = NoklInitializer()

    private fun checkIfOnAndroidTv(): Boolean {
        // A missing service, or one that is not a UiModeManager, yields false rather than a crash;
        // the lazy delegate caches the first result.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            ?: return false
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    override fun onCreate() {
        super.onCreate()
        initializer.initialize(this)
    }


}
