/*
 * Builds a styled fast-scroll bar for a scrollable view group with the FastScroller library.
 * attachScrollBar applies track, thumb and popup styling to a builder, passes it to the subclass's
 * configure, then builds it. Styling values are read lazily from the view's context.
 */
package com.zenrevan.androidclient.util.ui.scrollbar

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.resources3.AttrIds
import app.resources3.DrawableIds
import androidx.appcompat.content.res.AppCompatResources
import app.events.ThemeColors
import me.zhanghai.android.fastscroll.FastScroller
import me.zhanghai.android.fastscroll.FastScrollerBuilder

abstract class NoklScrollBar(private val scrollableView: ViewGroup) {
    /**
     * Stays null until attachScrollBar runs on API 22 or higher.
     */
    private var fastScroller: FastScroller? = null

    private val context: Context get() = scrollableView.context

    /**
     * The `!!` turns a missing drawable into an exception on first attach, not at construction.
     */
    private val trackDrawable by lazy { AppCompatResources.getDrawable(context, DrawableIds.scrollbar_track)!! }
    private val thumbDrawable by lazy { AppCompatResources.getDrawable(context, DrawableIds.scrollbar_thumb)!! }
    private val popupBackgroundColor by lazy { ThemeColors.resolveColor(AttrIds.newPrimary, context) }
    private val popupTextColor by lazy { ThemeColors.resolveColor(AttrIds.newOnPrimaryVariant, context) }
    private val popupPadding by lazy { ThemeColors.dpToPx(8, context.resources.displayMetrics) }
    private val popupMargin by lazy { ThemeColors.dpToPx(24, context.resources.displayMetrics) }

    abstract fun configure(builder: FastScrollerBuilder)

    fun attachScrollBar() {
        // Below API 22 nothing is attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return
        fastScroller = FastScrollerBuilder(scrollableView).run {
            setTrackDrawable(trackDrawable)
            setThumbDrawable(thumbDrawable)
            // The popup elevation reuses the padding size
            setPopupStyle(stylePopup(popupPadding.toFloat()))
            // Runs after the defaults, so a subclass can override them before build.
            configure(this)
            build()
        }
    }

    /**
     * The library applies this lambda to its popup TextView; the cast throws unless that view has
     * FrameLayout.LayoutParams.
     */
    private fun stylePopup(elevation: Float) = { view: TextView ->
        view.setTextSize(14f)
        view.minimumHeight = 0
        view.minimumWidth = 0
        val padding = popupPadding
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            // Only the end margin is set; the other margins are left unchanged.
            marginEnd = popupMargin
        }
        view.elevation = elevation
        view.setBackgroundColor(popupBackgroundColor)
        view.setTextColor(popupTextColor)
    }
}
