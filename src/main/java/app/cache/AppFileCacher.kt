package app.cache

import api.RemoteApi
import app.events.AppDirectories
import com.evvitia.filesystems.file.cache.FileCacher
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.android.network.NetworkManager
import com.zenrevan.androidclient.app.preferences.NoklPreferences
import com.zenrevan.androidclient.file.cache.NoklCacheStorage
import preferences.PreferencesProvider

/** The app's file cacher: its disk cache is NoklCacheStorage's, its size is kept in the app's preferences. */
class AppFileCacher(
    cacheStorage: NoklCacheStorage,
    partitionsManager: PartitionsManager,
    fileTasksManager: FileTasksManager,
    networkManager: NetworkManager,
    appFolders: AppDirectories,
    private val preferences: NoklPreferences,
    api: RemoteApi
) : FileCacher(
    cacheStorage.diskCacheStorage, partitionsManager, fileTasksManager, networkManager, appFolders,
    PreferencesProvider { preferences.maxCacheSizeMb = it }, api
) {
    /**
     * A cache size of 0 MB turns caching off. FileCacher's init asks before preferences is set,
     * and gets false.
     */
    override val isCacheEnabled: Boolean
        get() = (preferences as NoklPreferences?)?.let { it.maxCacheSizeMb > 0 } ?: false
}
