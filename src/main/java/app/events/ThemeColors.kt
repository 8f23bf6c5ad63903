package app.events

import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/**
 * The app's helpers for colours, sizes, formatting and TV devices.
 */
object ThemeColors {

    /**
     * The id may name a theme attribute (resolved against the context's theme) or a colour resource.
     */
    fun getColor(id: Int, context: Context): Int {
        if (context.resources.getResourceTypeName(id) != "attr") {
            return ContextCompat.getColor(context, id)
        }
        val value = TypedValue()
        context.theme.resolveAttribute(id, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    fun resolveColor(id: Int, context: Context): Int = getColor(id, context)

    fun getAttrColor(attr: Int, context: Context): Int = getColor(attr, context)

    fun getColorFromAttr(attr: Int, context: Context): Int = getColor(attr, context)

    fun colorOf(id: Int, context: Context): Int = getColor(id, context)

    fun tint(drawable: Drawable, color: Int) {
        DrawableCompat.setTint(drawable.mutate(), color)
    }

    fun tintDrawable(drawable: Drawable, color: Int) = tint(drawable, color)

    fun dpToPx(dp: Int, displayMetrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).roundToInt()

    fun convertPixels(dp: Int, displayMetrics: DisplayMetrics): Int = dpToPx(dp, displayMetrics)

    fun pixelsToDp(px: Int, displayMetrics: DisplayMetrics): Float = px / displayMetrics.density

    fun displayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    fun displayMetricsOf(context: Context): DisplayMetrics = displayMetrics(context)

    fun getDisplayMetrics(context: Context): DisplayMetrics = displayMetrics(context)

    fun sizeInPixels(dp: Int, displayMetrics: DisplayMetrics): Int = dpToPx(dp, displayMetrics)
    fun isTablet(context: Context): Boolean = com.evvitia.filesystems.util.app.DeviceUtils.isTabletLayout(context)

    /**
     * A media position or length in milliseconds as elapsed time, e.g. 83000 gives "01:23".
     */
    fun formatTime(millis: Long): String = DateUtils.formatElapsedTime(millis / 1000)

    /**
     * A modification time in seconds since the epoch as the locale's date and time.
     */
    fun formatTime(timeSecs: Long, context: Context): String = DateUtils.formatDateTime(
        context, timeSecs * 1000,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NUMERIC_DATE
    )

    fun formatDate(timeSecs: Long, context: Context): String = formatTime(timeSecs, context)

    /**
     * A byte count in the locale's units; the short form rounds to fewer digits.
     */
    fun formatSize(context: Context, sizeBytes: Long, short: Boolean): String =
        if (short) Formatter.formatShortFileSize(context, sizeBytes) else Formatter.formatFileSize(context, sizeBytes)

    fun formatFileSize(context: Context, sizeBytes: Long, short: Boolean): String = formatSize(context, sizeBytes, short)

    fun formatModificationTime(timeSecs: Long, context: Context): String = formatTime(timeSecs, context)

    /** Seconds left as elapsed time, e.g. 83 gives "01:23". */
    fun formatTimeLeft(secondsLeft: Long): String = formatTime(secondsLeft * 1000)

    fun pendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    fun isAndroidTv(context: Context): Boolean = isTv(context)

    fun isOnAndroidTv(context: Context): Boolean = isTv(context)

    /**
     * Lists take the focus themselves where the user moves with a D-pad rather than by touch.
     */
    fun isFocusAllowed(context: Context): Boolean =
        isTv(context) || context.resources.configuration.navigation == Configuration.NAVIGATION_DPAD

    /**
     * On a TV the positive button (else the negative one) takes the focus once the dialog shows.
     */
    fun requestTvFocus(dialog: AlertDialog) {
        if (!isTv(dialog.context)) return
        dialog.window?.decorView?.post {
            (dialog.getButton(DialogInterface.BUTTON_POSITIVE) ?: dialog.getButton(DialogInterface.BUTTON_NEGATIVE))?.requestFocus()
        }
    }

    fun showSoftKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
