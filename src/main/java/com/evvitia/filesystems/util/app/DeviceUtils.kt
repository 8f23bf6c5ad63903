package com.evvitia.filesystems.util.app

import android.content.Context

/** Facts about the device that change the app's layout. */
object DeviceUtils {
    /** A tablet layout: the screen's smallest side is 600 dp or more. */
    fun isTabletLayout(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
