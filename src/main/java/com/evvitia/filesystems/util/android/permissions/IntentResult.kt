package com.evvitia.filesystems.util.android.permissions

import android.content.Intent

/**
 * The result of an activity started for a result, as onActivityResult hands it over.
 */
class IntentResult(val requestCode: Int, val resultCode: Int, val intent: Intent?) {
    fun matchesRequestCode(code: Int): Boolean = requestCode == code

    fun hasRequestCode(vararg codes: Int): Boolean = requestCode in codes
}
