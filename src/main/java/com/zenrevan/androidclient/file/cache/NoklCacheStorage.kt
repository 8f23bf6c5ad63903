/*
 * Sets up the app's disk cache once, when this object is built, passing DiskCacheStorage the
 * cached-files DAO, the cache folder, the size limit from preferences, a logging adapter and a
 * path normalizer. The diskCacheStorage getter calls DiskCacheStorage.get() on each access instead
 * of keeping a reference.
 */
package com.zenrevan.androidclient.file.cache

import android.app.Application
import api.RemoteApi
import com.zenrevan.androidclient.app.NoklDB
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.evvitia.filesystems.file.cache.CacheLogger
import com.evvitia.filesystems.file.cache.DiskCacheStorage
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.lib_util.SibErrorInfo
import app.events.AppDirectories

class NoklCacheStorage(
    app: Application,
    folders: AppDirectories,
    preferences: NoklPreferences,
    private val api: RemoteApi,
    logger: AppLogger
) {
    private val database = NoklDB.factory.getDatabase(app).cachedFilesDao
    private val logBridge = CacheLogBridge(logger)

    /**
     * The lambda calls api on every use, so normalization always goes through the current
     * RemoteApi.
     */
    private val pathNormalizer: (String) -> String = { path -> api.normalizePath(path) }

    init {
        // Kotlin runs property initializers in declaration order before this block, so database,
        // logBridge and pathNormalizer are already set here.
        DiskCacheStorage.getOrCreate(
            app, folders.cacheDir, database, preferences.maxCacheSizeMb, logBridge, pathNormalizer
        )
    }

    val diskCacheStorage: DiskCacheStorage
        get() = DiskCacheStorage.get()

    private class CacheLogBridge(
        private val logger: AppLogger
    ) : CacheLogger {
        override fun cacheInfo(tag: String, message: String) {
            logger.logInfo(tag, message)
        }

        override fun cacheError(tag: String, errorMessage: String, e: Throwable?) {
            // An error with no throwable, or a SibErrorInfo whose isStoppedByUser is true, goes to
            // recordError. Every other throwable goes to logError.
            when {
                e == null || (e is SibErrorInfo && e.isStoppedByUser()) ->
                    logger.recordError(tag, errorMessage, e)
                else -> logger.logError(tag, errorMessage, e)
            }
        }

        // Cache warnings are logged at debug level.
        override fun cacheWarning(tag: String, message: String) {
            logger.debug(tag, message)
        }
    }
}
