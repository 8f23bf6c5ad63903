package cleanup

import android.app.Application

/**
 * Empties the app's cache folders, internal and external, when the user signs out; the folders
 * themselves stay.
 */
class AppDataCleaner private constructor(private val app: Application) {

    fun clear() {
        listOfNotNull(app.cacheDir, app.externalCacheDir).forEach { folder ->
            folder.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    companion object {
        fun forApp(app: Application) = AppDataCleaner(app)
    }
}
