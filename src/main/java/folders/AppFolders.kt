package folders

import android.app.Application
import app.events.AppDirectories
import com.evvitia.filesystems.util.log.AppLogger
import com.zenrevan.androidclient.app.preferences.NoklPreferences

/**
 * The app's folders: its files under the private files folder, and the profile in the folder the
 * user chose (profileFolderPath), or under client/profile while none is set.
 */
class AppFolders(app: Application, logger: AppLogger, private val preferences: NoklPreferences) :
    AppDirectories(app, logger) {

    override fun getFilesFolderName(): String = "app"

    /** The folder that browsing stays within unless unrestricted: the shared storage. */
    fun rootFolderPath(): String = publicSharedDir().absolutePath

    override fun getProfileName(): String = preferences.profileFolderPath

    override fun resetProfileName(name: String) {
        preferences.profileFolderPath = name
    }
}
