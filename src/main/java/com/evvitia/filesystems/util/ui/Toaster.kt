package com.evvitia.filesystems.util.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Short toasts of a text or a string resource, such as the error shown when no app can handle an
 * intent.
 */
object Toaster {

    fun showText(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showResource(context: Context, @StringRes textRes: Int) {
        showText(context, context.getString(textRes))
    }
}
