package com.evvitia.filesystems.util.android.permissions

/** Paths of the device's file system can't be read or written while storage access isn't granted. */
fun PermissionsManager.isUnixAccessDenied(): Boolean = !isStorageGranted()
