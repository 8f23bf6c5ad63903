package com.evvitia.filesystems.util.android.permissions

import android.app.Activity
import android.content.pm.PackageManager

/**
 * The answer to a runtime permission request, as onRequestPermissionsResult hands it over; the
 * activity tells whether a denial may still be asked again.
 */
class PermissionResult(
    val requestCode: Int,
    val permissions: Array<String>,
    val grantResults: IntArray,
    val activity: Activity
) {
    fun isGranted(permission: String): Boolean {
        val index = permissions.indexOf(permission)
        return index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
    }
}
