/*
 * Drives the settings screen through MainTabs with one test per group of preferences: the account
 * link and cache limit, the about page, the device name dialog, the support message, and the
 * cache, audio buffer, Wi-Fi, audio cache and account deletion entries. Each test finds a
 * preference by the string resource of its key and acts on it, by clicking it or by calling its
 * listener. It then waits with idleUntil for the summary or state the action should produce, and
 * asserts it. Started activities are read back through startedBy, and dialogs through their
 * fragment or through Robolectric's latest dialog.
 */
package com.zenrevan.androidclient.options

import android.content.Intent
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import java.util.zip.ZipFile
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.startedBy
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import java.io.File
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.cache.CachedDocument
import com.evvitia.filesystems.file.cache.DiskCacheStorage
import com.evvitia.filesystems.file.operations.FsFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings screen, opened from the home screen's menu, and the about screen it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class SettingsScreenTest {
    /**
     * The app is started when the test class is constructed, which JUnit does once for each test.
     */
    private val app = startedApp()

    /** The settings, opened from the home screen's menu, signed in to an account. */
    private fun settings(): Pair<MainTabs, PreferenceFragmentCompat> {
        // Signing in comes before the tabs are created, so every screen opens already signed in.
        app.signInToAccountOfOldPhone()
        val tabs = MainTabs()
        tabs.at(ViewIds.nfMain)
        tabs.menu(ViewIds.miPreferences)
        // The preferences menu item must land on the preferences destination; the cast fails the
        // test if that destination holds anything but a PreferenceFragmentCompat.
        return tabs to tabs.at(ViewIds.nfPreferences) as PreferenceFragmentCompat
    }

    @Test
    fun signedInSettingsShowTheAccount() {
        val (tabs, screen) = settings()
        val manage = screen.findPreference<Preference>(app.getString(R.string.pref_manage_account_key))!!
        // The test waits for the summary to show the account's email before asserting it.
        idleUntil { manage.summary == "ann@example.com" }
        assertEquals("ann@example.com", manage.summary)
        // The account's web page, offered to the browsers.
        manage.performClick()
        // The started intent is a chooser, so the page's URI is the data of the intent it wraps in
        // EXTRA_INTENT.
        val page = startedBy(tabs.activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!
        val account = app.initializer.userAccountStorage.currentUserAccount!!
        // Scheme and path are compared as one pair so a failure shows both; the path embeds the
        // signed-in account's userId.
        assertEquals("http" to "/account/${account.userId}", page.scheme to page.path)

        val maxCache = screen.findPreference<Preference>(app.getString(R.string.pref_max_cache_size_key))!!
        // Calling the listener directly skips the preference's dialog; only the summary it leads
        // to is checked, here 100 shown as Up to 100 MB.
        maxCache.onPreferenceChangeListener!!.onPreferenceChange(maxCache, "100")
        idleUntil { maxCache.summary == "Up to 100 MB" }
        assertEquals("Up to 100 MB", maxCache.summary)
    }

    @Test
    fun aboutShowsTheVersion() {
        val (tabs, screen) = settings()
        screen.findPreference<Preference>(app.getString(R.string.pref_about_key))!!.performClick()
        // requireView fails the test if the about fragment has no view.
        val about = tabs.at(ViewIds.nfAbout).requireView()
        assertEquals("Version 1.8.1.0", about.findViewById<TextView>(ViewIds.version).text.toString())
        assertEquals("About", tabs.activity.topAppBar.title.toString())
        // Back must return to the preferences destination, which at is asked for again.
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfPreferences)
    }

    @Test
    fun theDeviceNameDialogShowsARefusedNameAndRenamesTheDevice() {
        val (tabs, screen) = settings()
        val pref = screen.findPreference<Preference>(app.getString(R.string.pref_device_name_key))!!
        // The summary starts as the account storage's computerIdOrDefault, and the dialog's field
        // must start with the same value.
        val old = app.initializer.userAccountStorage.computerIdOrDefault
        idleUntil { pref.summary == old }
        pref.performClick()
        val dialog = (tabs.at(ViewIds.ndDeviceName) as DialogFragment).dialog as AlertDialog
        val name = dialog.findViewById<EditText>(ViewIds.etDeviceName)!!
        assertEquals(old, name.text.toString())
        name.setText("Ann's tablet")
        // The first name is refused: the same dialog stays in use and its input layout shows the
        // error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val layout = dialog.findViewById<TextInputLayout>(ViewIds.ilDeviceName)!!
        idleUntil { layout.error != null }
        assertEquals("Invalid device name", layout.error.toString())

        // A name padded with spaces is accepted and stored trimmed, as both the summary and the
        // account's computerId show.
        name.setText(" Ann tablet ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting must close the dialog and return to the preferences destination.
        tabs.at(ViewIds.nfPreferences)
        idleUntil { pref.summary == "Ann tablet" }
        assertEquals("Ann tablet" to "Ann tablet", pref.summary to app.initializer.userAccountStorage.currentUserAccount?.computerId)
    }

    /** The ticket is made under the account's email, with the app's logs archived, and shown. */
    @Test
    fun aSupportTicketCarriesTheMessageAndTheLogs() {
        val (tabs, screen) = settings()
        // The support entry opens a form of subject and message, and sending it must return to the
        // preferences.
        screen.findPreference<Preference>(app.getString(R.string.pref_contact_support_key))!!.performClick()
        val ticket = tabs.at(ViewIds.nfSupportTicket).requireView()
        ticket.findViewById<EditText>(ViewIds.subjectEdit).setText("Can't open a file")
        ticket.findViewById<EditText>(ViewIds.messageEdit).setText("It hangs")
        tabs.menu(ViewIds.action_send)
        tabs.at(ViewIds.nfPreferences)
        // The started activity's data points to a file on disk, read here as the composed message.
        val text = File(startedBy(tabs.activity).data!!.path!!).readText()
        // The text must begin with the subject, the account's email as sender, a blank line and
        // the message. The text itself is the assertion's message, so a mismatch prints it.
        assertTrue(text, text.startsWith("Subject: Can't open a file\nFrom: ann@example.com\n\nIt hangs\n"))
        // The archive's path is the rest of the line after "Logs: ", and the zip must hold the
        // device log under system/LogCat.log.
        val archive = text.substringAfter("Logs: ").substringBefore("\n")
        assertNotNull(ZipFile(archive).getEntry("system/LogCat.log"))
    }

    /** A cached file is cleared, the buffer length and Wi-Fi only are kept, the audio cache is emptied, the account deleted. */
    @Test
    fun cacheAudioBufferWifiAndDeleteAccount() {
        // The test signs in without settings() because a file has to be cached after the main tabs
        // open and before the preferences open, so the cache summary counts it.
        app.signInToAccountOfOldPhone()
        val root = FsUrl("file:///remote", "file:///remote", "", "My Device", "local", "remote", 0, false)
        // The loader writes a.bin into the cache path, filled with document.sizeBytes zero bytes,
        // and returns its absolute path. It reports no size and has nothing to release.
        val loader = object : DiskCacheStorage.Loader {
            override fun getSizeBytes(): Long? = null
            override fun release() {}
            override suspend fun load(document: CachedDocument, cachePath: String, type: CachedDocument.Type) =
                File(cachePath, "a.bin").apply { writeBytes(ByteArray(document.sizeBytes.toInt())) }.absolutePath
        }
        val tabs = MainTabs()
        tabs.at(ViewIds.nfMain)
        // The cache call runs on the IO dispatcher and blocks the test until it returns; data!!
        // fails the test if caching produced no document.
        val cached = runBlocking(Dispatchers.IO) {
            val file = FsFile("a.bin", "", false, false, true, 2_000_000, 1000L, 0L, 0L, true, root, "/d")
            DiskCacheStorage.get().cache(file, CachedDocument.Type.Original, loader).data!!
        }
        tabs.menu(ViewIds.miPreferences)
        val screen = tabs.at(ViewIds.nfPreferences) as PreferenceFragmentCompat
        // These helpers find a preference by the string resource of its key, and get the dialog
        // Robolectric saw shown last.
        fun pref(key: Int) = screen.findPreference<Preference>(app.getString(key))!!
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
        // The settings view model is taken from the screen's own store. The test reads the stored
        // preferences and the audio repository through it.
        val model = androidx.lifecycle.ViewModelProvider(screen)[SettingsViewModel::class.java]

        val clear = pref(R.string.pref_clear_cache_key)
        idleUntil { clear.summary == "Cache size: 2.0 MB" }
        assertEquals("Cache size: 2.0 MB", clear.summary)
        // Clearing must bring the summary to 0.0 MB and delete the file the loader wrote.
        clear.performClick()
        idleUntil { clear.summary == "Cache size: 0.0 MB" }
        assertFalse(File(cached.localAbsolutePath).exists())

        val buffer = pref(R.string.pref_media_buffer_length_key)
        buffer.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // android.R.id.edit is the text field of the edit-text preference's dialog.
        dialog().findViewById<EditText>(android.R.id.edit)!!.setText("5")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { buffer.summary == "5 seconds" }
        // The stored seconds and the summary are checked together: entering 5 must give 5 and "5
        // seconds".
        assertEquals(5 to "5 seconds", model.preferences.mediaBufferingLengthSec to buffer.summary)

        pref(R.string.pref_serve_only_on_wifi_key).performClick()
        // One click is expected to turn the Wi-Fi-only setting on, so it must start off.
        assertTrue(model.preferences.serveFilesOnlyOnWifi)

        val audio = pref(R.string.pref_clear_audio_cache_key)
        val song = File(model.audioTrackRepository.getCacheFolderUrl()!!.fullUrl.removePrefix("file://"), "a.mp3")
        song.parentFile!!.mkdirs()
        song.writeBytes(ByteArray(3000))
        audio.performClick()
        // The wait passes only once a dialog shows whose positive button does not read OK, so the
        // click below confirms the clearing rather than a dialog whose button reads OK.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && !dialog().getButton(AlertDialog.BUTTON_POSITIVE).text.contains("OK") }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming must delete the planted file and bring the summary to 0 KB.
        idleUntil { !song.exists() && audio.summary == "Cached audio: 0 KB" }
        assertEquals(false to "Cached audio: 0 KB", song.exists() to audio.summary)

        pref(R.string.pref_delete_account_key).performClick()
        // The confirmation dialog is recognised by its positive button's text, the
        // pref_delete_account_confirm string.
        idleUntil { dialog().isShowing && dialog().getButton(AlertDialog.BUTTON_POSITIVE).text == app.getString(R.string.pref_delete_account_confirm) }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the deletion, the storage must report signed out and the app must show the welcome
        // destination.
        idleUntil { !app.initializer.userAccountStorage.isLoggedIn() }
        tabs.at(ViewIds.nfWelcome)
    }
}
