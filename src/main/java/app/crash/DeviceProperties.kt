/*
 * Reads device facts from Build as strings; the Android version joins the release name with the
 * API level.
 */
package app.crash

import android.os.Build

/**
 * Device facts for crash reports.
 */
object DeviceProperties {
    fun androidVersion(): String = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    fun bootloader(): String = Build.BOOTLOADER

    @Suppress("DEPRECATION")
    fun cpuAbi2(): String = Build.CPU_ABI2
}
