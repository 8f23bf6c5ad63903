package com.evvitia.filesystems.util.app.preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes

/**
 * A named SharedPreferences file of the app, read and written by the preference delegates.
 */
open class BasePreferences(private val name: String, private val app: Application) {
    fun preferences(): SharedPreferences = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences().edit().apply(block).apply()
    }

    fun getString(@StringRes resId: Int): String = app.getString(resId)
}
