/*
 * Describes where a file browser session starts: a file-system root URL, an optional first folder,
 * whether navigation may go above that folder, a downloads flag and URLs to highlight. It is
 * Parcelable, writing the fields in a fixed order that CREATOR reads back in the same order.
 */
package com.evvitia.filesystems.file.browser

import android.os.Parcel
import android.os.Parcelable
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile

data class FileBrowserRoot(
    val fsRootUrl: FsUrl,
    val firstFolderToBrowse: FsFile?,
    val canNavigateUpperThanFirstFolder: Boolean,
    val isInDownloads: Boolean,
    val fileUrlsToHighlight: List<String>? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        fsRootUrl.writeToParcel(out, flags)
        // The nullable folder is preceded by an int flag, 0 for absent and 1 for present, so the
        // reader knows whether an FsFile follows.
        if (firstFolderToBrowse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            firstFolderToBrowse.writeToParcel(out, flags)
        }
        // Booleans are stored as the ints 1 and 0, and any non-zero value reads back as true.
        out.writeInt(if (canNavigateUpperThanFirstFolder) 1 else 0)
        out.writeInt(if (isInDownloads) 1 else 0)
        // A null list is written as length -1, and createStringArrayList turns that back into
        // null.
        out.writeStringList(fileUrlsToHighlight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileBrowserRoot> =
            object : Parcelable.Creator<FileBrowserRoot> {
                // Kotlin evaluates the arguments from left to right, which gives the exact read
                // order that writeToParcel depends on.
                override fun createFromParcel(parcel: Parcel) = FileBrowserRoot(
                    FsUrl.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FsFile.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()
                )

                override fun newArray(size: Int) = arrayOfNulls<FileBrowserRoot>(size)
            }
    }
}
