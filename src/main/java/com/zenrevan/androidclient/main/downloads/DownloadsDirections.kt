/*
 * Builds the navigation action that opens the file browser at a given root and packs that root
 * into the argument bundle under the key "root". The bundle is rebuilt each time the arguments are
 * read.
 */
package com.zenrevan.androidclient.main.downloads

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.resources3.ViewIds
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import java.io.Serializable

abstract class DownloadsDirections {

    companion object {
        fun toFileBrowser(root: com.evvitia.filesystems.file.browser.FileBrowserRoot): NavDirections =
            ToFileBrowser(root)
    }

    private data class ToFileBrowser(
        private val root: com.evvitia.filesystems.file.browser.FileBrowserRoot
    ) : NavDirections {

        override val arguments: Bundle
            get() = Bundle().apply {
                // The check is on the declared class, not the instance. A root class that is
                // neither Parcelable nor Serializable therefore throws each time the arguments are
                // read, not when the directions are made.
                if (Parcelable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                    putParcelable("root", root as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FileBrowserRoot::class.java)) {
                    putSerializable("root", root as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        FileBrowserRoot::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }

        /**
         * The action id is the same for every root; only the bundle differs.
         */
        override val actionId: Int = ViewIds.toFileBrowser

    }

}
