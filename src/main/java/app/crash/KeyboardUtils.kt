package app.crash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.events.ThemeColors

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {
    fun showKeyboard(activity: Activity, view: View?) {
        (view ?: activity.currentFocus)?.let { show(it) }
    }

    /**
     * Hides the keyboard of the given view's window, else of the activity's focused view or window.
     */
    fun hideKeyboard(activity: Activity, view: View? = null) {
        val windowToken = (view ?: activity.currentFocus ?: activity.window.decorView).windowToken
        inputMethodManager(activity).hideSoftInputFromWindow(windowToken, 0)
    }

    fun show(view: View) = ThemeColors.showSoftKeyboard(view)

    fun hide(view: View) {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
