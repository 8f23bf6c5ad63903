package com.zenrevan.androidclient.options

import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.startedApp
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.evvitia.filesystems.user.auth.AuthProgress
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.lib.NoklLib
import credentials.SignInArgs
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings screen, opened from the home screen's menu, and the about screen it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class SettingsScreenTest {
    private val app = startedApp()

    private fun settings(): Pair<MainTabs, PreferenceFragmentCompat> {
        val tabs = MainTabs().skipWelcome()
        tabs.menu(ViewIds.miPreferences)
        return tabs to tabs.at(ViewIds.nfPreferences) as PreferenceFragmentCompat
    }

    @Test
    fun signedInSettingsShowTheAccount() {
        app.signInToAccountOfOldPhone()
        val tabs = MainTabs()
        tabs.at(ViewIds.nfMain)
        tabs.menu(ViewIds.miPreferences)
        val screen = tabs.at(ViewIds.nfPreferences) as PreferenceFragmentCompat
        val manage = screen.findPreference<Preference>(app.getString(R.string.pref_manage_account_key))!!
        idleUntil { manage.summary == "ann@example.com" }
        assertEquals("ann@example.com", manage.summary)
        // The account's web page is the account service's, which this machine can't reach.
        manage.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cannot open the account page", ShadowToast.getTextOfLatestToast())

        val maxCache = screen.findPreference<Preference>(app.getString(R.string.pref_max_cache_size_key))!!
        maxCache.onPreferenceChangeListener!!.onPreferenceChange(maxCache, "100")
        idleUntil { maxCache.summary == "Up to 100 MB" }
        assertEquals("Up to 100 MB", maxCache.summary)
    }

    @Test
    fun aboutShowsTheVersion() {
        val (tabs, screen) = settings()
        screen.findPreference<Preference>(app.getString(R.string.pref_about_key))!!.performClick()
        val about = tabs.at(ViewIds.nfAbout).requireView()
        assertEquals("Version 1.8.1.0", about.findViewById<TextView>(ViewIds.version).text.toString())
        assertEquals("About", tabs.activity.topAppBar.title.toString())
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfPreferences)
    }
}
