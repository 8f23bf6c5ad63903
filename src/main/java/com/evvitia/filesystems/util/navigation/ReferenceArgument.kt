/*
 * Parcelable wrapper holding one Long key so it can travel as an argument.
 */
package com.evvitia.filesystems.util.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferenceArgument(val key: Long) : Parcelable
