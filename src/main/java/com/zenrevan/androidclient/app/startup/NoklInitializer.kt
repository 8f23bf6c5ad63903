/*
 * Runs app startup in two stages on top of AppInitializer. performSyncInit starts the crash
 * handler, Firebase and StrictModeWrapper before any injected field is set. initOnBackgroundThread
 * then loads the native library and fills the @Inject fields from StrictModeWrapper.appComponent.
 * After that it sets up folders, logging, the native API, notifications, network, partitions,
 * roots, the account, the cache and the server manager in a fixed order. Logging works only after
 * logger.initialize, so every log call, folder paths included, comes after it.
 */
package com.zenrevan.androidclient.app.startup

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import app.api.NoklApi
import app.connections.RootsLoader
import app.crash.CrashHandler
import app.di.StrictModeWrapper
import app.filetasks.AppFileTasksManager
import folders.AppFolders as Folders
import app.history.HistoryRepository
import com.evvitia.filesystems.util.android.network.NetworkHelper as NetworkListener
import com.evvitia.filesystems.util.android.network.NetworkManager
import app.settings.AppSettings
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.base.notifications.NotificationHelper
import com.zenrevan.androidclient.file.cache.NoklCacheStorage
import com.zenrevan.androidclient.file.server.NoklServerManager
import com.zenrevan.androidclient.file.server.NoklServerServiceManager
import com.zenrevan.androidclient.lib.NoklLib
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.app.AppInitializer
import com.evvitia.filesystems.util.log.AppLogger
import javax.inject.Inject

class NoklInitializer : AppInitializer() {

    @Inject
    lateinit var logger: AppLogger

    @Inject
    lateinit var app: Application

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var notificationHelper: NotificationHelper

    @Inject
    lateinit var userAccountStorage: UserAccountStorage

    @Inject
    lateinit var partitionsManager: PartitionsManager

    @Inject
    lateinit var fileServerManager: NoklServerManager

    @Inject
    lateinit var preferences: NoklPreferences

    @Inject
    lateinit var folders: Folders

    @Inject
    lateinit var noklApi: NoklApi

    @Inject
    lateinit var fileCacheStorage: NoklCacheStorage

    /**
     * Not injected: initFirebase sets it from CrashHandler.getInstance, so it exists only after
     * performSyncInit.
     */
    private lateinit var startupTracker: CrashHandler

    @Inject
    lateinit var networkListener: NetworkListener

    @Inject
    lateinit var serverConfig: NoklServerServiceManager

    @Inject
    lateinit var startupConfig: NetworkManager

    @Inject
    lateinit var connectionsManager: RootsLoader

    @Inject
    lateinit var downloadManager: AppFileTasksManager

    @Inject
    lateinit var bookmarksRepository: BookmarksRepository

    @Inject
    lateinit var recentFiles: HistoryRepository

    companion object {
        /**
         * Sits in the companion, so the initializer is passed in to reach its logger. On success
         * the installation ID becomes the Crashlytics user ID; on failure only a warning is logged
         * and no user ID is set.
         */
        private fun logFidResult(firebase: FirebaseCrashlytics,
                                 initializer: NoklInitializer,
                                 task: Task<String>) {
            if (task.isSuccessful) {
                val fid = task.result!!
                firebase.setUserId(fid)
                initializer.logger.verbose("FID: $fid")
            } else {
                initializer.logger.warning("Initializer", "Cannot obtain FID")
            }
        }
    }

    private fun setupCrashlytics(crashlytics: FirebaseCrashlytics) {
        val initializer = this
        // The ID arrives asynchronously, so the listener may run after initOnBackgroundThread has
        // returned. Its logging relies on logger.initialize having already run.
        FirebaseInstallations.getInstance().id.addOnCompleteListener {
            logFidResult(crashlytics, initializer, it)
        }
    }

    private fun logFolderPaths() {
        logger.info("Init folders")
        logger.verbose("Folders: app files: ${folders.appFilesDir.absolutePath}")
        logger.verbose("Folders: app common: ${folders.commonDir.absolutePath}")
        logger.verbose("Folders: app client: ${folders.clientDir.absolutePath}")
        logger.verbose("Folders: client profile: ${folders.profileDir.absolutePath}")
        logger.verbose("Folders: app server: ${folders.serverDir.absolutePath}")
        logger.verbose("Folders: server profile: ${folders.serverProfileDir.absolutePath}")
        logger.verbose("Folders: app logs: ${logger.appLogsPath}")
        logger.verbose("Folders: system logs: ${logger.systemLogsPath}")
        logger.verbose("Folders: logs archive: ${logger.archivePath}")
    }

    private fun initFirebase(application: Application) {
        with(application) {
            // Inside with, this is the application, so the crash handler is created for it before
            // Firebase starts.
            startupTracker = CrashHandler.getInstance(this, true)
            FirebaseApp.initializeApp(application)
            // Depends on the initializeApp call just above, so these two lines must keep their
            // order.
            val crashlytics = FirebaseCrashlytics.getInstance()
            // Reports left by a crash in the previous run are sent right away.
            if (crashlytics.didCrashOnPreviousExecution()) {
                crashlytics.sendUnsentReports()
            }
        }
    }

    override fun performSyncInit(app: Application) {
        initFirebase(app)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        StrictModeWrapper.init(app)
    }

    override suspend fun initOnBackgroundThread() {
        NoklLib.InitNativeLibrary()

        // Fills every @Inject field; all code below depends on it.
        StrictModeWrapper.appComponent.inject(this)

        // Directories must exist before the logger is given the logs path inside them.
        folders.ensureDirectories()
        val logPath = folders.logsDir.absolutePath
        val clientProfile = folders.profileDir.absolutePath
        val serverProfile = folders.serverProfileDir.absolutePath
        logger.initialize(logPath, clientProfile, serverProfile, "nokl-android", AppLogger.LogLevel.DETAIL)

        logger.info("Init application")

        // Firebase was already initialized in performSyncInit, so getInstance works here.
        val crashlytics = FirebaseCrashlytics.getInstance()
        setupCrashlytics(crashlytics)

        logger.info("Init native")

        // A null ANDROID_ID falls back to an empty string. Both the value and its hashCode are
        // passed on.
        val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        noklApi.initialize(clientProfile, serverProfile,
                androidId, androidId.hashCode())

        // Called only now, after logger.initialize, so the paths land in the configured log.
        logFolderPaths()

        logger.info("Init notifications")
        notificationHelper.createChannels()

        logger.info("Init network settings")
        networkListener.start()

        logger.info("Init partitions")
        partitionsManager.registerAndRefresh()

        logger.info("Init fs roots")
        connectionsManager.loadRoots()

        logger.info("Init user account storage")
        userAccountStorage.reconcileAccount()

        logger.info("Init cache storage")
        fileCacheStorage.diskCacheStorage.flushCache()

        logger.info("Init server manager")
        // Its LiveData observers are added on the main thread.
        Handler(Looper.getMainLooper()).post { fileServerManager.registerObservers() }

        // A repeated initialization does not report the app start again
        if (!isRetryAttempt()) {
            // Uses the same previous-crash flag that initFirebase checked.
            fileServerManager.onAppStarted(crashlytics.didCrashOnPreviousExecution())
        }

        logger.info("Init completed")
    }
}
