/*
 * Binds one ImageItem into views and collaborators that ItemHolder supplies, and switches between
 * the image, a progress panel and an error panel. For a file item, bind starts a cancellable load
 * in the holder's task scope. The load reports ImageResource values through a LiveData observed on
 * the holder's lifecycle: progress moves the bar, a loaded image is rendered into imageSource, and
 * an error shows a message with a retry button. Retry disables the button and calls bind again
 * after a delay. A touch listener keeps touchParent from stealing gestures while the image is
 * pinched or panned.
 */
package com.evvitia.viewers.image.screen

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ortiz.touchview.TouchImageView
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.ui.setGone
import com.evvitia.filesystems.util.ui.setInvisible
import com.evvitia.filesystems.util.ui.setVisible
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.R
import com.evvitia.viewers.image.util.FetchImageException
import com.evvitia.viewers.image.util.NotFileImageException
import com.evvitia.viewers.image.util.TooLargeImageException
import imagemodel.ImageTarget as ImageSource
import imagemodel.LoadedImage
import imageitems.EmptyItem
import imageitems.FileItem
import imageitems.ImageItem
import imageitems.UriItem
import imagestate.ImageError
import imagestate.ImageLoaded
import imagestate.ImageProgress
import imagestate.ImageResource
import java.util.concurrent.CancellationException

class ImageViewerItemView(private val holder: ItemHolder) {
    interface ItemHolder {
        val taskScope: TaskScope
        val lifecycleOwner: LifecycleOwner
        val presenter: ImageViewerPresenter
        val touchParent: ViewGroup
        val imageSource: ImageSource
        val imageView: TouchImageView
        /**
         * loadingContainer, errorContainer and errorText fall back to progressLayout, failLayout
         * and errorTextView, so an implementer only has to supply those three unless it overrides
         * these.
         */
        val loadingContainer: ViewGroup
            get() = progressLayout
        val errorContainer: ViewGroup
            get() = failLayout
        val progressBar: ProgressBar
        val errorText: TextView
            get() = errorTextView
        // The holders' names of the progress and error views.
        val progressLayout: ViewGroup
        val failLayout: ViewGroup
        val errorTextView: TextView
        val retryButton: Button

        /**
         * All three click listeners set in init route here.
         */
        fun toggleControls()
    }

    init {
        holder.imageView.setOnClickListener { onImageAreaClick(it) }
        holder.loadingContainer.setOnClickListener { onHeaderClick(it) }
        holder.errorContainer.setOnClickListener { onFooterClick(it) }

        setupTouchHandling()

        // Caps pinch zoom at five times the base scale.
        holder.imageView.maxZoom = 5f
    }

    private fun onImageAreaClick(@Suppress("UNUSED_PARAMETER") view: View) {
        holder.toggleControls()
    }

    private fun onHeaderClick(@Suppress("UNUSED_PARAMETER") view: View) {
        holder.toggleControls()
    }

    private fun onFooterClick(@Suppress("UNUSED_PARAMETER") view: View) {
        holder.toggleControls()
    }

    @UiThread
    fun focusIfVisible() = with(holder) {
        if (retryButton.visibility == View.VISIBLE) {
            retryButton.requestFocus()
        }
    }

    private fun setupTouchHandling() {
        holder.imageView.setOnTouchListener { view, event ->
            var shouldProcess = true
            // && binds tighter than ||, so this is true for any multi-touch event, or for one
            // finger when the image can still scroll both left and right. For example, a single
            // finger on an image panned to its left edge fails canScrollHorizontally(-1), so the
            // parent may intercept.
            val isZoomed = event.pointerCount >= 2 || view.canScrollHorizontally(1) && holder.imageView.canScrollHorizontally(-1)
            if (isZoomed) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        holder.touchParent.requestDisallowInterceptTouchEvent(true)
                        // Returning false leaves the event to the image view's own onTouchEvent.
                        // Returning true consumes it in this listener.
                        shouldProcess = false // turn off outer view
                    }
                    MotionEvent.ACTION_UP -> {
                        // Parent interception is re-allowed only if the up event still counts as
                        // zoomed. Actions with pointer-index bits match neither branch.
                        holder.touchParent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            shouldProcess
        }
    }


    @UiThread
    fun bind(item: ImageItem) = with(holder) {
        // Clearing the error panel first also covers a retry, which re-enters through bind.
        errorContainer.setGone()

        when (item) {
            is FileItem -> {
                bindFileItem(item)
            }

            is UriItem -> {
                // URI items render directly, without progress or error handling.
                presenter.imageLoader.renderUriImage(item.uri, imageSource)
            }

            is EmptyItem -> {
                imageView.setInvisible()
            }

            else -> {}
        }
    }

    @UiThread
    private fun bindFileItem(item: FileItem) = with(holder) {
        imageView.setInvisible()
        loadingContainer.setInvisible()
        // The bar starts at 0 so updateProgress can keep it from moving backwards.
        progressBar.progress = 0
        progressBar.isIndeterminate = true
        // The listener is replaced on every bind so that retry always captures the current item.
        retryButton.setOnClickListener { onRetryClick(item, it) }

        // Each bind gets a fresh LiveData, so results from this load only reach this observer.
        val resData = MutableLiveData<ImageResource>()
        taskScope.onStartCancellable { progress ->
            presenter.imageLoader.loadImage(item.file, progress, resData)
        }.start()
        resData.observe(lifecycleOwner) { resource: ImageResource ->
            when (resource) {
                is ImageError -> showError(resource.error, item.file)
                is ImageProgress -> updateProgress(resource)
                is ImageLoaded -> showLoadedImage(item.file, resource)
                else -> {}
            }
        }
    }

    @UiThread
    private fun onRetryClick(item: ImageItem, @Suppress("UNUSED_PARAMETER") view: View) = with(holder.retryButton) {
        isEnabled = false
        // The button stays disabled until showError enables it again, which blocks repeated taps
        // during the 500 ms delay and the new load.
        postDelayed({ retryItem(item) }, 500)
    }

    private fun retryItem(item: ImageItem): Unit = bind(item)

    @UiThread
    private fun updateProgress(progress: ImageProgress) = with(holder) {
        loadingContainer.setVisible()
        // For example, with the bar at 30, 42 sets it to 42 and a later 35 is ignored. Both 0 and
        // 100 switch back to the spinner.
        if (progress.percent in 1..99) {
            progressBar.isIndeterminate = false
            if (progress.percent > progressBar.progress) {
                progressBar.setProgress(progress.percent)
            }
        } else { // 0 => indefinite; 100+ => no need
            progressBar.isIndeterminate = true
        }
    }

    @UiThread
    private fun showLoadedImage(file: FsFile, image: ImageLoaded) = with(holder)  {
        // An indeterminate spinner stays visible while rendering runs, and is hidden only on
        // success.
        progressBar.isIndeterminate = true

        loadingContainer.setVisible()

        presenter.imageLoader.renderImage(
            image.image as LoadedImage,
            imageSource,
            onRenderingSuccess = { // on success
                imageView.setVisible()
                loadingContainer.setGone()
                errorContainer.setGone()
            },
            onRenderingError = {
                showError(it as Throwable, file)
            }
        )
    }

    @UiThread
    private fun showError(error: Throwable, file: FsFile) = with(holder)  {
        loadingContainer.setGone()
        imageView.setInvisible()
        errorContainer.setVisible()
        // Re-enabled here after onRetryClick disabled it.
        retryButton.isEnabled = true
        retryButton.requestFocus()
        errorText.setText(
            when (error) {
                is TooLargeImageException -> R.string.image_too_large
                is CancellationException -> R.string.image_caching_cancelled
                is SibErrorInfo -> if (error.isStoppedByUser) {
                    R.string.image_caching_cancelled
                } else if (file.fsType.isLocal
                    || (error !is NotFileImageException && error !is FetchImageException && error !is SibErrorInfo)
                ) {
                    R.string.cant_render_image
                } else {
                    R.string.cant_cache_image
                }
                else -> if (!file.fsType.isLocal
                    && (error is NotFileImageException || error is FetchImageException)
                ) {
                    R.string.cant_cache_image
                } else {
                    R.string.cant_render_image
                }
            }
        )
    }
}
