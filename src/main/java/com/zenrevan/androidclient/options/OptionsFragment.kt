/*
 * A settings screen built from the options XML resource. Each preference gets a click or change
 * handler that forwards to SettingsViewModel or opens another screen through FragmentNavigator.
 * LiveData from the view model writes summaries, enabled state and loading progress back into
 * those preferences. onCreatePreferences inflates and wires the preferences before onViewCreated
 * sets up the top bar and starts observing, so the preferences exist before any observer writes to
 * them. The host activity, when it is an NkWindowActivity, supplies the app bar, the loading
 * dialog and the UI-event handling.
 */
package com.zenrevan.androidclient.options

import preferences.preferenceByKey
import preferences.preferenceById
import preferences.setOnCheckedChange
import preferences.setOnPreferenceChange
import preferences.setOnPreferenceClick
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.events.UiAction
import app.navigation.NavigateTo as NavigationRequest
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.activities.NkWindowActivity
import com.evvitia.filesystems.util.navigation.FragmentNavigator
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setVisible

class OptionsFragment : PreferenceFragmentCompat() {
    private val prefClearCache: Preference by preferenceById(R.string.pref_clear_cache_key)
    private val prefMaxCache: Preference by preferenceById(R.string.pref_max_cache_size_key)

    private val pcFileServer: PreferenceCategory by preferenceByKey("pcFileServer")
    private val pcAccount: PreferenceCategory by preferenceByKey("pcAccount")
    private val prefDeviceName: Preference by preferenceById(R.string.pref_device_name_key)
    private val prefServeOnlyOnWifi: CheckBoxPreference by preferenceById(R.string.pref_serve_only_on_wifi_key)
    private val prefManageAccount: Preference by preferenceById(R.string.pref_manage_account_key)
    private val prefLogout: Preference by preferenceById(R.string.pref_logout_key)
    private val prefContactSupport: Preference by preferenceById(R.string.pref_contact_support_key)
    private val prefAbout: Preference by preferenceById(R.string.pref_about_key)
    private val prefMediaBufferLength: Preference by preferenceById(R.string.pref_media_buffer_length_key)
    private val prefClearAudioCache: Preference by preferenceById(R.string.pref_clear_audio_cache_key)
    private val prefDeleteAccount: Preference by preferenceById(R.string.pref_delete_account_key)

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
     * and is shared by both the handlers and the observers.
     */
    private val viewModel: SettingsViewModel by viewModels()
    private val navigator: FragmentNavigator by lazy { FragmentNavigator(this) }

    /**
     * Hides the loading dialog before leaving, so a dialog started by accountLoading is not left
     * on screen after the pop.
     */
    private fun closeScreen() {
        onProgress(false)
        navigator.popBackOrFinish()
    }

    private fun initViews() {
        // Checked once per onCreatePreferences, so the categories stay hidden for this screen's
        // life even if the login state changes while it is open.
        if (!viewModel.isLoggedIn()) {
            pcAccount.setVisible(false)
            pcFileServer.setVisible(false)
        }

        // The empty format argument is only a placeholder until clearCacheSummary emits and its
        // observer replaces the summary.
        prefClearCache.setSummary(getString(R.string.pref_clear_cache_summary, ""))
        prefClearCache.setOnPreferenceClick(viewModel::onClearCacheClick)

        // 250 is just the initial format argument; the maxCacheSizeSummary observer overwrites
        // this text.
        prefMaxCache.setSummary(getString(R.string.pref_max_cache_size_summary, 250))
        prefMaxCache.setOnPreferenceChange { value ->
            viewModel.onCacheLimitChanged(value)
        }

        // Overwritten when currentDeviceName emits.
        prefDeviceName.setSummary(" ")
        prefDeviceName.setOnPreferenceClick {
            navigator.navigateTo(NavigationRequest(SettingsMenuItems.FACTORY.deviceNameItem))
        }

        prefServeOnlyOnWifi.setOnCheckedChange { checked ->
            viewModel.onNetworkPreferenceChanged(checked)
        }

        prefManageAccount.setOnPreferenceClick(viewModel::onManageAccountClick)

        prefContactSupport.setOnPreferenceClick {
            navigator.navigate(NavigationRequest(SettingsMenuItems.FACTORY.supportTicketItem))
        }

        prefAbout.setOnPreferenceClick {
            navigator.navigate(NavigationRequest(SettingsMenuItems.FACTORY.aboutItem))
        }

        // The platform listener's Boolean result decides whether the new value is persisted, so
        // the view model's return value accepts or rejects the change.
        prefMediaBufferLength.setOnPreferenceChangeListener { _, newValue ->
            viewModel.onMediaBufferLengthChanged(newValue)
        }

        prefClearAudioCache.setOnPreferenceClick {
            viewModel.onClearAudioCacheClick()
        }

        // The result arrives through audioCacheSummary. That observer is only attached later in
        // onViewCreated, but LiveData still hands it the latest value when it attaches.
        viewModel.updateAudioCacheSize()

        prefDeleteAccount.setOnPreferenceClick {
            viewModel.onDeleteAccountClick()
        }
    }


    private fun setUpTopAppBar() {
        // Treats the host as NkWindowActivity, hides its bottom navigation bar and resets the
        // shared top bar for this screen.
        val activity = this.activity as NkWindowActivity
        activity.bottomNavBar.setGone()
        activity.topAppBar.let { topBar ->
            topBar.setTitle(R.string.menu_settings)
            topBar.setSubtitle("")
            topBar.setTitleCentered(false)
            topBar.setVisible()

            // Clears any menu items so that none carry over into this screen.
            topBar.menu.clear()
            topBar.setNavigationIcon(R.drawable.ic_arrow_back)
            topBar.setNavigationOnClickListener { closeScreen() }
        }
    }

    // The audio cache entry is shown only while there is a summary for it
    private fun onAudioCacheSummaryChanged(summary: String?) {
        prefClearAudioCache.setVisible(summary != null)
        prefClearAudioCache.summary = summary
    }


    private fun observeChanges() {
        viewModel.clearCacheSummary.observe(viewLifecycleOwner) {
            prefClearCache.summary = it
        }
        viewModel.maxCacheSizeSummary.observe(viewLifecycleOwner) {
            prefMaxCache.summary = it
        }
        viewModel.currentDeviceName.observe(viewLifecycleOwner) {
            prefDeviceName.summary = it
        }
        viewModel.manageAccountEnabled.observe(viewLifecycleOwner) {
            prefManageAccount.isEnabled = it
        }
        viewModel.manageAccountSummary.observe(viewLifecycleOwner) {
            prefManageAccount.summary = it
        }
        viewModel.accountLoading.observe(viewLifecycleOwner) {
            onProgress(it)
        }
        // Events are dropped if the fragment is detached or the host is a different activity.
        viewModel.uiActions.observe(viewLifecycleOwner) { event: UiAction ->
            (activity as? NkWindowActivity)?.handleEvent(event)
        }
        // Any emission navigates to the default item; the emitted value itself is ignored.
        viewModel.logoutRequests.observe(viewLifecycleOwner) {
            navigator.navigate(NavigationRequest(SettingsMenuItems.FACTORY.defaultItem))
        }
        viewModel.mediaBufferSummary.observe(viewLifecycleOwner) {
            prefMediaBufferLength.summary = it
        }
        viewModel.audioCacheSummary.observe(viewLifecycleOwner) {
            onAudioCacheSummaryChanged(it)
        }
    }

    private fun onProgress(show: Boolean) {
        // Returns without effect when the fragment has no activity or the host is another activity
        // type.
        val mainActivity = activity as? NkWindowActivity ?: return
        if (show) {
            mainActivity.showLoadingDialog()
        } else {
            mainActivity.hideLoadingDialog()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must be set before inflation so the preferences read and persist their values in this
        // named file rather than the default one.
        preferenceManager.sharedPreferencesName = getString(R.string.preferences_name)
        addPreferencesFromResource(R.xml.options)
        initViews()

        // Logout is wired here, after initViews has run.
        prefLogout.setOnPreferenceClick(viewModel::onLogoutClick)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        var f: DialogFragment? = null
        // Only NumberPickerPreference gets a custom dialog. The target fragment lets that dialog
        // report back to this fragment.
        if (preference is NumberPickerPreference) {
            f = NumberPickerPreference.NumberPickerDialogFragment.FACTORY.newInstance(preference.key, 2, 6)
            f.setTargetFragment(this, 0)
        }

        if (f != null) {
            f.show(parentFragmentManager, "NoklEditTextPreferenceDialogFragmentCompat")
        } else {
            // Any other preference type falls back to the library's default dialogs.
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Observation starts here rather than in onCreatePreferences because viewLifecycleOwner only
     * exists once the view is created. Tying observers to it stops updates when the view is
     * destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTopAppBar()
        observeChanges()
    }
}
