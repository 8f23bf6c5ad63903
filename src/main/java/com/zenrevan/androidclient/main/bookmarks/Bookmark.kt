/*
 * Defines the bookmark record that Room stores in the "bookmark" table keyed by documentId. It
 * implements Parcelable by hand so the same value can also travel inside a Parcel.
 */
package com.zenrevan.androidclient.main.bookmarks

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookmark")
data class Bookmark(
    @PrimaryKey
    val documentId: String,
    val name: String,
    val rootName: String,
    val accountId: String,
    val mime: String
) : Parcelable {
    companion object {
        const val DOCUMENT_ID = "DOCUMENT_ID"
        const val NAME = "DOCUMENT_NAME"
        const val ROOT_NAME = "ROOT_NAME"
        const val MIME = "DOCUMENT_MIME"
        const val ACCOUNT_ID = "ACCOUNT_ID"

        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = object : Parcelable.Creator<Bookmark> {
            override fun createFromParcel(parcel: Parcel): Bookmark {
                // Reads the five strings in the exact order writeToParcel wrote them. Changing the
                // order on one side would silently shift values between fields, and a null string
                // throws here through !!.
                return Bookmark(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Bookmark?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order forms the Parcel layout that createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentId)
        out.writeString(name)
        out.writeString(rootName)
        out.writeString(accountId)
        out.writeString(mime)
    }
}
