/*
 * Holds the app's persisted settings as properties delegated to preference wrappers on a
 * BasePreferences named "Nokl Preferences", and exposes them through the app, image-viewer and
 * playback preference interfaces. Each delegate is bound to a storage key. Some keys are literal
 * strings and others are resolved from string resources through getString when the object is
 * built, so changing either kind of key changes which stored value is read. Numbers edited as text
 * are stored as strings and parsed by computed properties that fall back to defaults on input they
 * cannot parse. A few interface members are fixed constants rather than stored values.
 */
package com.zenrevan.androidclient.app.preferences

import com.evvitia.filesystems.util.android.permissions.PermissionsManager
import com.evvitia.filesystems.util.app.preferences.BasePreferences
import android.app.Application
import app.browser.ImageViewerPreferences
import app.resources3.StringIds as STR
import com.evvitia.filesystems.file.browser.FileBrowser
import com.evvitia.filesystems.util.app.preferences.EnumPreference
import com.evvitia.filesystems.util.app.preferences.ListPreference
import com.evvitia.filesystems.util.app.preferences.PrimitivePreference
import com.evvitia.viewers.image.model.ImageCachePolicy
import appsettings.AppPreferences
import preferences.PlaybackPreferences

class NoklPreferences(
    app: Application
) : BasePreferences("Nokl Preferences", app), AppPreferences, ImageViewerPreferences, PlaybackPreferences {

    /**
     * Stored under the older writableFolders key, separate from the list under writableFolders2;
     * neither property updates the other.
     */
    var oldWritableFolders by PrimitivePreference(emptySet<String>(), "writableFolders")

    var newWritableFolders by ListPreference(emptyList<String>(), "writableFolders2")

    var ignoreStorageReadOnlyWarning by PrimitivePreference(false, "ignoreStorageReadOnlyWarning")

    var startServerAfterAppKill by PrimitivePreference(false, "startServerAfterAppKill")

    var startServerAfterAppStartup by PrimitivePreference(false, getString(STR.pref_serve_after_startup_key))

    var serveFilesAfterExit by PrimitivePreference(true, getString(STR.pref_serve_after_exit_key))

    /**
     * Declared val, so this class offers no setter for it.
     */
    val serveFilesOnlyOnWifi by PrimitivePreference(false, getString(STR.pref_serve_only_on_wifi_key))

    var profileFolderPath by PrimitivePreference("", "profileFolderPath")

    var currentDeviceName by PrimitivePreference("", getString(STR.pref_device_name_key))

    var folderEditMode by PrimitivePreference(true, "prefAllowFolderEditing")

    /**
     * Stored as text; this class reads and writes it only through maxCacheSizeMb.
     */
    private var maxCacheSizeMbStr by PrimitivePreference("250", getString(STR.pref_max_cache_size_key))

    /**
     * Passes the enum's values() to the delegate together with the default, List.
     */
    override var fileBrowserViewType: FileBrowser.ViewType by EnumPreference(FileBrowser.ViewType.List, FileBrowser.ViewType.values(), "browseViewType2")

    override var fileBrowserSortType: FileBrowser.SortType by EnumPreference(FileBrowser.SortType.Name, FileBrowser.SortType.values(), "fileBrowserSortType")

    /**
     * Stored under isBrowseSortIncreasing but exposed as fileBrowserSortReversed, with a default
     * of false.
     */
    override var fileBrowserSortReversed by PrimitivePreference(false, "isBrowseSortIncreasing")

    override var fileBrowserTypeFilter: FileBrowser.TypeFilter by EnumPreference(FileBrowser.TypeFilter.None, FileBrowser.TypeFilter.values(), "fileBrowserTypeFilter")

    override var fileBrowserShowHidden by PrimitivePreference(false, "fileBrowserShowHidden")

    /** Lets the browser leave the browse root (NkFileBrowserViewModel.isWithinBrowseRoot). */
    var unrestrictedBrowsing by PrimitivePreference(false, "unrestrictedBrowsing")

    /**
     * Fixed values, not stored: the viewer is enabled, caching is Always, and maxSizeMb is 20.
     */
    override val enabled: Boolean = true

    override val cachePolicy: ImageCachePolicy = ImageCachePolicy.Always

    override val maxSizeMb = 20

    /**
     * Parses the stored text, so blank or non-numeric text such as "abc" yields 250. The setter
     * writes the number back as text, so 500 becomes "500".
     */
    var maxCacheSizeMb: Int
        get() = maxCacheSizeMbStr.toIntOrNull() ?: 250
        set(value) {
            maxCacheSizeMbStr = value.toString()
        }

    val enableMediaHardwareDecoding by PrimitivePreference(false, getString(STR.pref_media_hw_decoding_key))

    private var mediaBufferingLengthSecStr by PrimitivePreference("3", key = getString(STR.pref_media_buffer_length_key))

    val autoAudioCache by PrimitivePreference(true, getString(STR.pref_auto_cache_audio_key))

    /** With audio auto-caching on, a track not cached yet may be selected: it is cached to play. */
    override fun allowsUnplayableTracks(): Boolean = autoAudioCache

    /**
     * Parses the stored text the same way, falling back to 3; there is no setter, so only the text
     * under its key changes it.
     */
    val mediaBufferingLengthSec: Int
        get() = mediaBufferingLengthSecStr.toIntOrNull() ?: 3

    var welcomeScreenSkipped by PrimitivePreference(false, "welcomeScreenSkipped")

    /**
     * The default comes from PermissionsManager rather than from a literal.
     */
    var requestIgnoreBatteryOptimizations by PrimitivePreference(PermissionsManager.defaultRequestIgnoreBatteryOptimizations(), "request_battery_energy_permission_pref2")

    var disableServerAutostartOnNextCrash by PrimitivePreference(false, "disableServerAutostartOnNextCrash")

    var showOfflineServers by PrimitivePreference(true, "showOfflineServers")

    /**
     * Clears only welcomeScreenSkipped and resets no other setting.
     */
    fun resetWelcomeScreen() {
        welcomeScreenSkipped = false
    }
}
