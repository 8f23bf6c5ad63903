package com.zenrevan.androidclient.credential.welcome

import android.view.View
import app.resources3.ViewIds
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first-run screen: sign in, sign up, and a skip that later starts remember. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class WelcomeScreenTest {

    @Test
    fun signInAndSignUpOpenTheirScreensAndSkipIsRemembered() {
        startedApp()
        val tabs = MainTabs()
        tabs.at(ViewIds.nfWelcome)
        assertEquals(View.GONE, tabs.activity.bottomNavBar.visibility)
        tabs.click(ViewIds.btSignIn)
        tabs.at(ViewIds.nfLogin)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfWelcome)
        tabs.click(ViewIds.btSignUp)
        tabs.at(ViewIds.nfRegister)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.skipWelcome()
        assertEquals(View.VISIBLE, tabs.activity.bottomNavBar.visibility)

        // The next start goes straight to the home screen.
        MainTabs().at(ViewIds.nfMain)
    }
}
