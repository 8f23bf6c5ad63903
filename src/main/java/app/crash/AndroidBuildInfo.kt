package app.crash

import android.os.Environment

/**
 * Facts about the device's storage.
 */
object AndroidBuildInfo {
    /**
     * Emulated shared storage lives on the device's internal storage and is encrypted with it.
     */
    @JvmStatic
    fun isStorageEncrypted(): Boolean = Environment.isExternalStorageEmulated()
}
