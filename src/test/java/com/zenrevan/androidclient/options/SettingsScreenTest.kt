package com.zenrevan.androidclient.options

import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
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
    fun clearCacheEmptiesTheCacheAndShowsItsSize() {
        val (_, screen) = settings()
        val clear = screen.findPreference<androidx.preference.Preference>(app.getString(R.string.pref_clear_cache_key))!!
        clear.performClick()
        idleUntil { clear.summary == "Cache size: 0.0 MB" }
        assertEquals("Cache size: 0.0 MB", clear.summary)
    }

    @Test
    fun aboutShowsTheVersion() {
        val (tabs, screen) = settings()
        screen.findPreference<androidx.preference.Preference>(app.getString(R.string.pref_about_key))!!.performClick()
        val about = tabs.at(ViewIds.nfAbout).requireView()
        assertEquals("Version 1.8.1.0", about.findViewById<TextView>(ViewIds.version).text.toString())
        assertEquals("About", tabs.activity.topAppBar.title.toString())
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfPreferences)
    }
}
