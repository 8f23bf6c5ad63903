/*
 * Exercises PermissionsManager's decisions against Robolectric's power, package and app-ops
 * shadows. The manager is a subclass whose isEnabled can be set, and the permission tests build
 * PermissionResult values by hand instead of making a real request. Battery optimisation must
 * count as on until isEnabled is true or the power manager exempts the package. A denial must be
 * permanent only once the rationale is no longer shown, and storage access must follow the
 * manage_external_storage app op.
 */
package com.evvitia.filesystems.util.android.permissions

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import android.os.Process
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The decisions that the permission presenter and the workers take from PermissionsManager. */
@RunWith(RobolectricTestRunner::class)
class PermissionsManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private val manager = object : PermissionsManager(app) {
        // Overrides PermissionsManager's open isEnabled as a plain settable var that starts at
        // false.
        override var isEnabled = false
    }

    @Test
    fun batteryOptimizationCountsUntilExemptedOrNeverAskedAgain() {
        // With isEnabled false and no exemption from the power manager, optimisation counts as on.
        assertTrue(manager.isBatteryOptimizationEnabled())

        manager.isEnabled = true
        // isEnabled set to true turns it off on its own.
        assertFalse(manager.isBatteryOptimizationEnabled())

        manager.isEnabled = false
        val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Once the power manager reports the package as ignoring optimisations, it is off even
        // with isEnabled back at false.
        shadowOf(powerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        assertFalse(manager.isBatteryOptimizationEnabled())
    }

    @Test
    fun aDenialIsPermanentOnlyWhenTheSystemNoLongerShowsItsRationale() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Request code 0, with the write-storage permission denied; the activity is the one whose
        // rationale flag is consulted.
        val denied = PermissionResult(0, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED), activity)

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        // While the system would still show the rationale the user can be asked again, so the
        // denial is not permanent.
        assertFalse(manager.isPermanentlyDenied(denied))
        assertTrue(manager.isStorageResult(denied))
        assertFalse(manager.isStorageGranted(denied))

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, false)
        // Denied with no rationale to show is the state Android leaves once the user refuses for
        // good.
        assertTrue(manager.isPermanentlyDenied(denied))

        val granted = PermissionResult(0, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED), activity)
        // A granted result is not permanently denied, even with the rationale flag still false.
        assertFalse(manager.isPermanentlyDenied(granted))
        assertTrue(manager.isStorageGranted(granted))
    }

    @Test
    fun fromAndroid11OnStorageTakesAllFilesAccessNotThePermission() {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val op = "android:manage_external_storage"
        // There is no permission to request, and before any mode is set all-files access reads as
        // allowed.
        assertNull(manager.storageWriteRequest())
        assertTrue(manager.isAllFilesAccessAllowed())

        // MODE_IGNORED on this app's uid for the op withdraws the access, so the manager asks for
        // it and reports storage as not granted.
        appOps.setMode(op, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        assertTrue(manager.needsAllFilesAccess())
        assertFalse(manager.isStorageGranted())

        // MODE_ALLOWED restores the access, and both answers flip back.
        appOps.setMode(op, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        assertFalse(manager.needsAllFilesAccess())
        assertTrue(manager.isStorageGranted())
    }
}
