package platform

import android.os.Build

/** The Android releases that change how the app reaches shared storage. */
object AndroidVersion {
    val android11AndHigher: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    val belowAndroid13: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
}
