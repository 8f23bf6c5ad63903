/*
 * Holds a named bookmark to an FsUrl with its MIME type, and makes it Parcelable by writing the
 * name, the URL and the MIME type in a fixed order that CREATOR reads back in that same order.
 */
package com.evvitia.filesystems.file.bookmarks

import android.os.Parcel
import android.os.Parcelable
import com.evvitia.filesystems.connections.FsUrl

data class FileBookmark(val name: String, val url: FsUrl, val mimeType: String) : Parcelable {
    /**
     * Worked out once at construction; true only when the MIME type matches the folder constant
     * exactly.
     */
    val isFolder = mimeType == FOLDER_MIME_TYPE

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        url.writeToParcel(out, flags)
        out.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val FOLDER_MIME_TYPE = "vnd.android.document/directory"

        @JvmField
        val CREATOR: Parcelable.Creator<FileBookmark> =
            object : Parcelable.Creator<FileBookmark> {
                // A null string read from the parcel throws a NullPointerException through the
                // non-null assertions.
                override fun createFromParcel(parcel: Parcel) = FileBookmark(
                    parcel.readString()!!,
                    FsUrl.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<FileBookmark>(size)
            }
    }
}
