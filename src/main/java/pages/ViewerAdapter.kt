package pages

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.AppListAdapter
import app.list.IdentityDiffCallback
import com.evvitia.viewers.documents.pdf.PdfViewerPresenter
import me.zhanghai.android.fastscroll.PopupTextProvider
import ui.zoom.RecyclerZoomListener

/**
 * The pages of a document, one a row ([PageNumber]s), drawn by the [presenter] at the scale that
 * the list's zoom sets. The fast scroll bar's popup shows the page's number.
 */
abstract class ViewerAdapter(protected val presenter: PdfViewerPresenter) :
    AppListAdapter(IdentityDiffCallback()), RecyclerZoomListener.ZoomAdapter, PopupTextProvider {
    private var recyclerView: RecyclerView? = null

    /** The pages' width against the screen's. */
    var pageScale = 1f
        private set

    /** The page in view while the zoom changes. */
    var currentPagePosition = RecyclerView.NO_POSITION
        private set

    /** True while a pinch goes on: the page in view is only laid out at its new size, its bitmap kept. */
    var canReloadImage = false
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onZoomScaleChanged(scale: Float) {
        pageScale = scale
        canReloadImage = true
        currentPagePosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            ?: RecyclerView.NO_POSITION
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onZoomSettled() {
        canReloadImage = false
        if (currentPagePosition != RecyclerView.NO_POSITION) notifyItemChanged(currentPagePosition)
    }

    override fun getPopupText(view: View, position: Int): CharSequence = (position + 1).toString()
}
