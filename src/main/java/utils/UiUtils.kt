package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText

/** Opens addresses in another app and clears input fields. */
object UiUtils {
    /** Shows the address in the app that views it; throws ActivityNotFoundException when none does. */
    fun openUri(uri: Uri, activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun clearText(input: EditText) {
        input.setText("")
    }
}
