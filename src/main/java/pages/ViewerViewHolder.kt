/*
 * Binds one document page per row. The bound PageNumber goes to the presenter together with the
 * adapter's current zoom state, and each subclass supplies the image target the page is drawn
 * into.
 */
package pages

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.evvitia.filesystems.util.ui.list.AppViewHolder
import com.evvitia.viewers.documents.pdf.PdfViewerPresenter
import imagemodel.ActivityTarget

/** A page of a document viewer: its image view shows the page that the presenter renders. */
abstract class ViewerViewHolder(
    private val activity: AppCompatActivity,
    private val presenter: PdfViewerPresenter,
    private val adapter: ViewerAdapter,
    parent: ViewGroup,
    layoutId: Int
) : AppViewHolder(activity, parent, layoutId) {
    abstract val imageViewer: ActivityTarget

    override fun bindItem(item: Any) {
        // Any item that isn't a PageNumber fails this cast.
        val page = item as PageNumber
        // The zoom state is read at bind time, so the rebinds from onZoomScaleChanged and
        // onZoomSettled pass the new scale and the current canReloadImage flag.
        presenter.loadPageImage(
            page.number, adapter.currentPagePosition, imageViewer, activity.windowManager,
            adapter.pageScale, adapter.canReloadImage
        )
    }
}
