package app.refcache

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Sets up the full-screen pagers of the viewers (images, audio covers): no glow past the first and last page. */
object ViewPagerHelper {
    fun configure(pager: ViewPager2) {
        (pager.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun configurePager(pager: ViewPager2) = configure(pager)
}
