/*
 * Shows a dark Material Snackbar built from a DialogMessage. The message text and the optional
 * action label are resolved against the layout's context. Tapping the action runs firstButton, and
 * every dismissal runs secondButton. Theme colors are applied to the action and message text
 * before the Snackbar is shown.
 */
package app.snackbar

import android.graphics.Color
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.events.ThemeColors
import app.events.DialogMessage
import com.google.android.material.R
import app.resources3.AttrIds
import app.resources3.ColorIds
import com.google.android.material.snackbar.Snackbar

/**
 * Displays a [com.google.android.material.snackbar.Snackbar] for [DialogMessage]
 */
internal class SnackbarPresenter(private val coordinatorLayout: CoordinatorLayout) {
    private val context = coordinatorLayout.context

    private fun Snackbar.invokeAction( request: DialogMessage) {
        // Requires firstButton whenever secondaryText is set, since the non-null assertion throws
        // otherwise.
        request.firstButton!!.invoke()
    }

    fun handle(request: DialogMessage) = show(request)

    fun show(request: DialogMessage) {
        // Defaults to 5 seconds. For example, a value of 3 becomes 3000, which Snackbar.make takes
        // as a duration in milliseconds.
        val durationInSeconds = request.durationInSeconds ?: 5
        val durationInMilliseconds = (durationInSeconds * 1000L).toInt()
        val snackbar =
            Snackbar.make(
                coordinatorLayout,
                (request.text).resolve(context),
                durationInMilliseconds
            )
        snackbar.view.setBackgroundColor(Color.DKGRAY)
        if (request.secondaryText != null) {
            val text = request.secondaryText!!
            snackbar.setAction(text.resolve(context)) { snackbar.invokeAction(request) }
        }

        // onDismissed fires for every dismissal cause, including a tap on the action, so a tapped
        // action runs firstButton and then secondButton.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                super.onDismissed(transientBottomBar, event)
                snackbar.dismiss()
                request.secondButton?.invoke()
            }
        })

        snackbar.setActionTextColor(ThemeColors.getAttrColor(AttrIds.newSecondary, context))

        // Looks up the Material library's internal message TextView so it can be styled, capped at
        // five lines.
        val textView = snackbar.view.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(ThemeColors.getColor(ColorIds.white, context))
        textView.textSize = 15f
        textView.maxLines = 5
        snackbar.setAnimationMode(1)
        snackbar.show()
    }

}
