/*
 * Builds the NavDirections for each destination reached from the main screen. Most helpers wrap a
 * generated AppDirections action or an ActionOnlyNavDirections with a fixed view id. The file
 * browser uses its own private directions class, which puts the root into the argument bundle
 * under "root".
 */
package com.zenrevan.androidclient.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.util.navigation.ReferenceArgument
import java.io.Serializable
import app.resources3.AppDirections
import app.resources3.ViewIds

sealed class MainNavigationArgs {


    companion object {

        fun fileBrowser(
            root: FileBrowserRoot,
        ): NavDirections = ToFileBrowser(root)

        fun gsConnectBasicAuth(): NavDirections = ActionOnlyNavDirections(ViewIds.toGsConnectBasicAuth)
        fun forRequest(request: ReferenceArgument): NavDirections = AppDirections.toOtp(request)
        fun partitions(): NavDirections = ActionOnlyNavDirections(ViewIds.toPartitions)
        fun landing(): NavDirections = AppDirections.toWelcomeScreen()
        fun settings(): NavDirections = AppDirections.toPreferences()

    }

    /**
     * Private, so fileBrowser() is the only way to build it; as a data class, two instances are
     * equal when their roots are equal.
     */
    private data class ToFileBrowser(
        private val root: FileBrowserRoot,
    ) : NavDirections {

        override val actionId: Int = ViewIds.toFileBrowser

        // The root goes into the bundle as Parcelable if possible, else as Serializable
        override val arguments: Bundle
            get() {
                // Each read of arguments builds a new Bundle.
                val bundle = Bundle()
                // The check looks at the declared FileBrowserRoot type, not the runtime object, so
                // the same branch is taken for every root.
                if (Parcelable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                    bundle.putParcelable("root", root as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                        // Thrown only when FileBrowserRoot is neither Parcelable nor Serializable,
                        // and only once arguments is read.
                        throw UnsupportedOperationException(
                            FileBrowserRoot::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    bundle.putSerializable("root", root as Serializable)
                }
                return bundle
            }
    }
}
