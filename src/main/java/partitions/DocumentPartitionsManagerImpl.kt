/*
 * Stores the base manager's granted folders in NoklPreferences. The current list goes to and from
 * newWritableFolders, and the legacy set lives in oldWritableFolders until clearLegacyRoots
 * empties it. The other constructor arguments are passed on unchanged to
 * DocumentPartitionsManager.
 */
package partitions

import android.app.Application
import com.evvitia.filesystems.partitions.UnixPartitionsManager
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager
import com.evvitia.filesystems.util.android.MediaScanner
import com.evvitia.filesystems.util.log.AppLogger
import com.zenrevan.androidclient.app.preferences.NoklPreferences

/**
 * The granted document folders, kept in the app's preferences: the list form, and the set form of
 * earlier versions (migrated once).
 */
class DocumentPartitionsManagerImpl(
    app: Application,
    unixPartitionsManager: UnixPartitionsManager,
    logger: AppLogger,
    api: DocumentApi,
    private val preferences: NoklPreferences,
    mediaScanner: MediaScanner
) : DocumentPartitionsManager(app, unixPartitionsManager, logger, api, mediaScanner) {
    override fun loadSavedUris(): List<String> = preferences.newWritableFolders

    override fun loadLegacyRoots(): Set<String> = preferences.oldWritableFolders

    override fun clearLegacyRoots() {
        // Once the set is replaced with an empty one, loadLegacyRoots has nothing left to return.
        preferences.oldWritableFolders = emptySet()
    }

    override fun saveUris(uris: List<String>) {
        // The whole stored list is overwritten with the given one.
        preferences.newWritableFolders = uris
    }
}
