/*
 * Clears user-specific state on logout: preferences, file server, history, bookmarks, audio
 * playback, user account, app data and disk cache, in that fixed order. logout uses an
 * AtomicBoolean so that a concurrent call returns at once instead of running a second pass. Errors
 * are logged rather than propagated, except cancellation, and the flag is reset on every exit so a
 * later logout can run again.
 */
package com.zenrevan.androidclient.credential

import android.app.Application
import app.history.HistoryRepository
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService
import com.zenrevan.androidclient.file.cache.NoklCacheStorage
import com.zenrevan.androidclient.file.server.NoklServerManager
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository
import com.evvitia.filesystems.user.account.UserAccountStorage
import com.evvitia.filesystems.util.log.AppLogger
import cleanup.AppDataCleaner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException

class LogoutPerformer(
    private val app: Application,
    private val cacheStorage: NoklCacheStorage,
    private val bookmarksRepository: BookmarksRepository,
    private val userAccountStorage: UserAccountStorage,
    private val fileServer: NoklServerManager,
    private val logger: AppLogger,
    private val historyStorage: HistoryRepository,
    private val preferences: NoklPreferences
) {
    /**
     * True while a logout runs; getAndSet makes the check and the claim a single atomic step.
     */
    private var logoutInProgress = AtomicBoolean(false)

    private suspend fun performLogout() {
        preferences.resetWelcomeScreen()
        logger.info("Preferences cleared")
        // Waits for the file server to stop, with 10 passed as the limit, before any stored data
        // is cleared.
        fileServer.awaitStopped(10)
        logger.info("File server stopped")
        historyStorage.clearHistory()
        logger.info("History cleared")
        bookmarksRepository.clearBookmarks()
        logger.info("Bookmarks cleared")
        NkAudioPlayerService.stop(app)
        logger.info("Audio stopped")
        userAccountStorage.clearUserAccount()
        logger.info("User account cleared")
        // App data is cleared before the disk cache, and one log line covers both.
        AppDataCleaner.forApp(app).clear()
        cacheStorage.diskCacheStorage.clearCache()
        logger.info("Cache cleared")
    }

    suspend fun logout() {
        // A second caller returns immediately without waiting for the running logout to finish.
        if (logoutInProgress.getAndSet(true)) {
            return
        }

        logger.info("Logout started")

        // A failing step skips all later steps. The error is only logged; cancellation is rethrown.
        try {
            performLogout()
        } catch (e: CancellationException) {
            logger.logException(e)
            // The flag is reset before rethrowing so that a cancelled logout does not block later
            // ones.
            logoutInProgress.set(false)
            throw e
        } catch (e: Throwable) {
            logger.logException(e)
        }

        logger.info("Logout finished")
        // Reached after success or after a non-cancellation failure, so the flag is released in
        // both cases.
        logoutInProgress.set(false)
    }
}
