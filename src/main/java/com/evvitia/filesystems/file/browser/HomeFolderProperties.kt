/*
 * Carries an account id and capability flags for a home folder, parcelable for saving.
 */
package com.evvitia.filesystems.file.browser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeFolderProperties(
    val accountId: String,
    val rootIsHome: Boolean,
    val supportsPagedListing: Boolean,
    val supportsFileStreaming: Boolean
) : Parcelable
