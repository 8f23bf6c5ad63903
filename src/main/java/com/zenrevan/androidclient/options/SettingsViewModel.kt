/*
 * Backs a settings screen: it exposes text summaries for cache size, cache limit, media buffer
 * length, audio cache size and account details, and sends preference clicks to background tasks.
 * Each summary is a map over a private trigger LiveData, so emitting to the trigger rebuilds the
 * text from current storage values. Confirmation flows post a DialogAction to uiActionsMutable,
 * and the dialog's positive button calls a private confirmed handler that does the work in a task
 * scope. Logout and account deletion both end by emitting to logoutTrigger, which the screen
 * observes as logoutRequests. A network preference change is only recorded here, and the server
 * manager hears about it when the view model is cleared.
 */
package com.zenrevan.androidclient.options

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.di.StrictModeWrapper
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.credential.LogoutPerformer
import com.zenrevan.androidclient.file.cache.NoklCacheStorage
import com.zenrevan.androidclient.file.server.NoklServerManager
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.app.StartIntent
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toSingleEvent
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.viewers.media.audio.model.AudioTrackRepository
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import app.events.DialogAction
import app.events.ToastAction
import app.events.UiAction
import app.crash.FormatUtils
import com.bumptech.glide.Glide as ImageLoader
import javax.inject.Inject
import ui.lifecycle.BaseViewModel
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.zenrevan.androidclient.R

class SettingsViewModel(private val app: Application) : BaseViewModel(app) {
    @Inject
    lateinit var logger: AppLogger

    @Inject
    lateinit var serverManager: NoklServerManager

    @Inject
    lateinit var preferences: NoklPreferences

    @Inject
    lateinit var cacheStorage: NoklCacheStorage

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var userAccountStorage: UserAccountStorage

    @Inject
    lateinit var logoutPerformer: LogoutPerformer

    @Inject
    lateinit var audioTrackRepository: AudioTrackRepository

    @Inject
    lateinit var operationsApi: FileOperations

    @Inject
    lateinit var audioPlayer: FsAudioPlayer

    /**
     * Set on any network preference change and never reset, so onCleared notifies the server
     * manager at most once per view model, however many changes were made.
     */
    private var networkPreferencesChanged: Boolean = false

    /**
     * A snapshot taken at construction: isLoggedIn returns this value, not the account state at
     * the time of the call.
     */
    private val loggedIn: Boolean

    // Injection has to happen first: the properties below read the injected fields on creation.
    init {
        StrictModeWrapper.appComponent.inject(this)

        loggedIn = userAccountStorage.isLoggedIn()
    }

    private val clearCacheTrigger = MutableLiveData<Unit>()

    /**
     * Rebuilt on each emit to clearCacheTrigger; the size is formatted with one decimal, so 12.345
     * MB shows as 12.3.
     */
    val clearCacheSummary: LiveData<String> = clearCacheTrigger.map {
        val mb = cacheStorage.diskCacheStorage.getCurrentSizeMb()
        val mbString = "%.01f".format(mb)
        app.getString(R.string.pref_clear_cache_summary, mbString)
    }

    private val maxCacheSizeTrigger = MutableLiveData<Int>()

    /**
     * Holds the last limit pushed in, seeded from preferences.maxCacheSizeMb in the second init
     * block and updated only after a resize finishes.
     */
    val maxCacheSizeSummary: LiveData<String> = maxCacheSizeTrigger.map {
        app.getString(R.string.pref_max_cache_size_summary, it)
    }

    private val accountLive = userAccountStorage.accountObservable.toLiveData(taskRunner.owner)

    /**
     * A null account shows as empty text here and in manageAccountSummary.
     */
    val currentDeviceName: LiveData<String> = accountLive.map { it?.computerId ?: "" }

    val manageAccountSummary: LiveData<String> = accountLive.map { it?.email ?: "" }

    private val manageAccountScope = createTaskScope()

    private val manageAccountEnabledMutable = MutableLiveData<Boolean>()

    val manageAccountEnabled: LiveData<Boolean> = manageAccountEnabledMutable

    /**
     * Every dialog, toast and intent this class produces goes out through this one LiveData.
     */
    private val uiActionsMutable = MutableLiveData<UiAction>()

    val uiActions = uiActionsMutable.toSingleEvent()

    private val accountLoadingMutable = MutableLiveData<Boolean>()

    val accountLoading: LiveData<Boolean> = accountLoadingMutable

    private val logoutTrigger = MutableLiveData<Unit>()

    val logoutRequests = logoutTrigger.toSingleEvent()

    private val logoutScope = createTaskScope()

    /**
     * Emitted once at creation so mediaBufferSummary has text as soon as it is observed.
     */
    private val mediaBufferTrigger = MutableLiveData<Unit>().apply { emitUnit() }

    /**
     * Reads the stored preference at each emit, not the value passed to
     * onMediaBufferLengthChanged.
     */
    val mediaBufferSummary = mediaBufferTrigger.map {
        val lengthString = preferences.mediaBufferingLengthSec.toString()
        app.getString(R.string.pref_media_buffer_length_summary, lengthString)
    }

    private val audioCacheScope = createTaskScope()

    private val audioCacheSummaryMutable = MutableLiveData<String?>()

    val audioCacheSummary = audioCacheSummaryMutable

    /**
     * Must come after the trigger declarations above, because initializers and init blocks run in
     * source order and an earlier emit would reach an uninitialized trigger.
     */
    init {
        clearCacheTrigger.emitUnit()

        maxCacheSizeTrigger.value = preferences.maxCacheSizeMb
    }

    fun isLoggedIn() = loggedIn

    /**
     * Returns false for null or non-integer input such as "abc", which rejects the change.
     * Otherwise it returns true at once, the resize runs in the background, and the new limit is
     * posted afterward, so "500" ends with a summary built from 500.
     */
    fun onCacheLimitChanged(newValue: Any?): Boolean {
        val newLimitMb = newValue?.toString()?.toIntOrNull() ?: return false
        launchTask {
            cacheStorage.diskCacheStorage.resizeCache(newLimitMb)
            maxCacheSizeTrigger.postValue(newLimitMb)
        }
        return true
    }

    fun onClearAudioCacheClick() {
        launchTask {
            // The folder name is looked up inside the builder lambda; when there is no cache
            // folder, the text falls back to "audio cache".
            uiActionsMutable.postValue(DialogAction { builder ->
                val folderUrl = audioTrackRepository.getCacheFolderUrl()?.displayUrl ?: "audio cache"
                val warningText = app.getString(R.string.pref_clear_audio_cache_warning, folderUrl)
                builder.setMessage(warningText)
                builder.setPositiveButton(R.string.clear) { _, _ -> onClearAudioCacheConfirmed() }
                builder.setNegativeButton(R.string.cancel) { _, _ -> }
            })
        }
    }

    /**
     * Playback is stopped only if the current track is playing. After the cache is cleared,
     * updateAudioCacheSize refreshes the summary. Failures are recorded in the log and are not
     * shown to the user.
     */
    private fun onClearAudioCacheConfirmed() {
        audioCacheScope.createTask {
            if (audioPlayer.isCurrentTrackPlaying) {
                audioPlayer.stopPlayback()
            }
            audioTrackRepository.clearAudioCache()
            updateAudioCacheSize()
        }.withOnError {
            logger.recordError("PVM", "Error on clearing audio cache", it)
        }.start()
    }

    /**
     * Shows the loading state and, if the server is not idle, waits for it with awaitStopped(30).
     * A failed account refresh is only logged because runCatching catches it, so logout follows
     * either way.
     */
    private fun onDeleteAccountConfirmed() {
        launchTask {
            logger.info("Delete account")
            accountLoadingMutable.postValue(true)
            if (!serverManager.isIdle()) {
                serverManager.awaitStopped(30)
            }
            runCatching {
                userAccountStorage.refreshAccount(OperationProgress())
            }.onFailure { logger.logException(it) }
            onLogoutConfirmed()
        }
    }

    /**
     * The task's state flag drives accountLoading. logoutTrigger is emitted both on success and in
     * the error handler, so the screen gets a logout request in both cases.
     */
    private fun onLogoutConfirmed() {
        logoutScope.createTask {
            logoutPerformer.logout()
            logoutTrigger.emitUnit()
        }.withOnStateChanged {
            accountLoadingMutable.value = it
        }.withOnError {
            logger.logException(it)
            logoutTrigger.emitUnit()
        }.start()
    }

    /**
     * The in-memory image cache is cleared on the calling thread. The disk cache is cleared in the
     * background, and the summary is recomputed only after that finishes.
     */
    fun onClearCacheClick() {
        ImageLoader.get(app).clearMemory()
        launchTask {
            logger.info("clear cache requested")
            cacheStorage.diskCacheStorage.clearCache()
            clearCacheTrigger.emitUnit()
        }
    }

    fun onDeleteAccountClick() {
        launchTask {
            uiActionsMutable.postValue(DialogAction { builder ->
                builder.setTitle(R.string.pref_delete_account_title)
                builder.setMessage(R.string.pref_delete_account_warning)
                builder.setPositiveButton(R.string.pref_delete_account_confirm) { _, _ -> onDeleteAccountConfirmed() }
                builder.setNegativeButton(R.string.cancel) { _, _ -> }
            })
        }
    }

    /**
     * Unlike the other dialogs, this one is set with value rather than posted, so LiveData
     * requires a main-thread caller. The dialog cannot be cancelled by outside touch, and only its
     * cancel button dismisses it without logging out.
     */
    fun onLogoutClick() {
        uiActionsMutable.value = DialogAction { builder ->
            builder.setMessage(R.string.logout_confirm_dialog_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.pref_logout_title) { _, _ -> onLogoutConfirmed() }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
        }
    }

    /**
     * Enabled is set to the inverse of the task's state flag, the same flag that drives
     * accountLoading in logout. An error logs the failure and shows a toast instead of opening the
     * chooser.
     */
    fun onManageAccountClick() {
        manageAccountScope.createTask {
            val uri = userAccountStorage.getAccountUrl()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val chosenIntent = Intent.createChooser(intent, "View")
            uiActionsMutable.postValue(StartIntent(chosenIntent))
        }.withOnStateChanged {
            manageAccountEnabledMutable.value = !it
        }.withOnError {
            logger.logException(it)
            uiActionsMutable.value = ToastAction(ResourceUiText(R.string.cannot_manage_account))
        }.start()
    }

    /**
     * Accepts only positive integers: "10" gives true, while "0" or "x" gives false. Only an
     * accepted value re-emits the summary trigger.
     */
    fun onMediaBufferLengthChanged(newValue: Any): Boolean {
        val newBufferSec = newValue.toString().toIntOrNull()
        return if (newBufferSec != null && newBufferSec > 0) {
            mediaBufferTrigger.emitUnit()
            true
        } else {
            false
        }
    }

    /**
     * newValue is ignored, so any change, even toggling back to the first value, counts as
     * changed.
     */
    fun onNetworkPreferenceChanged(newValue: Boolean) {
        networkPreferencesChanged = true
    }

    /**
     * Posts a summary with an empty size so the text appears while counting, then posts it again
     * with the formatted size. A null cache folder posts null. The lambda's argument is passed
     * through to getFileSize.
     */
    fun updateAudioCacheSize() {
        audioCacheScope.onStartCancellable {
            val folderUrl = audioTrackRepository.getCacheFolderUrl()
            if (folderUrl == null) {
                audioCacheSummaryMutable.postValue(null)
            } else {
                audioCacheSummaryMutable.postValue(
                    app.getString(R.string.pref_clear_audio_cache_message, ""))
                val size = operationsApi.getFileSize(folderUrl, it)
                val sizeString = FormatUtils.formatSize(size)
                audioCacheSummaryMutable.postValue(
                    app.getString(R.string.pref_clear_audio_cache_message, sizeString))
            }
        }.withOnError {
            logger.recordError("PVM", "Error on counting audio cache size", it)
        }.start()
    }

    override fun onCleared() {
        super.onCleared()

        // Deferred to this point so the server manager reacts once, after all network changes made
        // on this screen.
        if (networkPreferencesChanged) {
            logger.info("Network preferences changed")
            serverManager.onNetworkPreferencesChanged()
        }
    }
}
