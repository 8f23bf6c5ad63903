/*
 * Builds Glide requests that load an image source into an ImageTarget's ImageView, as a cropped,
 * rounded icon or as a full image. Both paths pick a request manager from the target's activity or
 * fragment, map the source to a Glide model in loadSource, turn off disk caching and attach a
 * RenderListener. When the LoadedImage has an errorImage, a request for it is built the same way
 * and chained as Glide's error request, and the chain ends at the first image without one.
 * RenderListener sets the view's layer type and reports results, and toImageException turns
 * failures into ImageException.
 */
package com.evvitia.viewers.image.renderer

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.evvitia.viewers.image.util.ImageException
import com.evvitia.viewers.image.util.RenderImageException
import com.bumptech.glide.Glide as GlideApp
import imagemodel.ActivityTarget
import imagemodel.FragmentTarget
import imagemodel.ImageModel
import imagemodel.ImageRequestCallback
import imagemodel.ImageSource
import imagemodel.ImageTarget
import imagemodel.LoadedImage
import imagemodel.PathSource
import imagemodel.PdfSource
import imagemodel.UriSource

class GlideRenderer {
    fun clear(imageTarget: ImageTarget) {
        // Any Throwable from getting the manager or clearing is swallowed, so the caller still
        // goes on to set a resource or start a new load.
        try {
            getRequestManager(imageTarget).clear(imageTarget.imageView)
        } catch (e: Throwable) {
            // Failures while clearing are ignored.
        }
    }

    fun showImageResource(imageTarget: ImageTarget, drawableId: Int) {
        clear(imageTarget)
        imageTarget.imageView.setImageResource(drawableId)
    }

    fun renderIcon(
        imageTarget: ImageTarget,
        source: LoadedImage,
        onSuccess: () -> Unit = {},
        onError: (ImageException) -> Unit = {}
    ) {
        clear(imageTarget)
        createIconRequest(imageTarget, source, onSuccess, onError)
            .into(imageTarget.imageView)
    }

    fun renderImage(imageTarget: ImageTarget, imageInfo: LoadedImage, onSuccess: () -> Unit = {}, onError: (ImageException) -> Unit = {}) {
        if (imageInfo.source !is PdfSource) {
            clear(imageTarget)
        }
        createImageRequest(imageTarget, imageInfo, onSuccess, onError)
            .into(imageTarget.imageView)
    }

    /**
     * Only onError is forwarded, so onSuccess stays the default no-op.
     */
    fun renderUriImage(imageTarget: ImageTarget, imageInfo: LoadedImage, onError: (ImageException) -> Unit = {}) =
        renderImage(imageTarget, imageInfo, onError = onError)

    private fun createIconRequest(
        view: ImageTarget,
        imageInfo: LoadedImage,
        onSuccess: () -> Unit,
        onError: (ImageException) -> Unit
    ): RequestBuilder<Drawable> {
        val listener = createListener(imageInfo, onSuccess, onError)
        // The icon is center-cropped and then given 16 px rounded corners. The later dontTransform
        // removes both for ImageRequestCallback sources. The placeholder resource is also used as
        // the fallback drawable.
        return loadSource(getRequestManager(view), imageInfo.source)
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .transform(CenterCrop(), RoundedCorners(16))
            .let { if (imageInfo.source is ImageRequestCallback) it.dontTransform() else it }
            .let { request -> imageInfo.placeholder?.let { request.placeholder(it.resource) } ?: request }
            .let { request -> imageInfo.placeholder?.let { request.fallback(it.resource) } ?: request }
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .listener(listener)
            .let { withErrorIcon(it, imageInfo, view, imageInfo.placeholder?.resource, onSuccess, onError) }
    }

    private fun createImageRequest(
        view: ImageTarget,
        imageInfo: LoadedImage,
        onSuccess: () -> Unit,
        onError: (ImageException) -> Unit
    ): RequestBuilder<Drawable> {
        val listener = createListener(imageInfo, onSuccess, onError)
        // This builder becomes the primary request that withErrorRequest may chain an error
        // request onto.
        val placeholder = loadSource(getRequestManager(view), imageInfo.source)
            .let { applyScaleType(it, view.imageView, imageInfo) }
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .listener(listener)
        return withErrorRequest(placeholder, view, imageInfo, onSuccess, onError)
    }

    private fun createListener(
        imageInfo: LoadedImage,
        onSuccess: () -> Unit,
        onError: (ImageException) -> Unit
    ) = RenderListener(imageInfo, this, onError, onSuccess)

    private fun loadSource(requestManager: RequestManager, imageSource: ImageSource): RequestBuilder<Drawable> {
        // UriSource uses a signature of id paired with lastModified, so the same uri with a new
        // lastModified gets a different cache key and is loaded again. Other sources are passed as
        // the model object itself, so Glide resolves them through the model loader registered for
        // their type.
        return when (imageSource) {
            is ImageRequestCallback -> requestManager.load(imageSource.resource)
            is PathSource -> requestManager.load(imageSource.uri)
            is UriSource -> requestManager.load(imageSource.uri)
                .signature(ObjectKey(imageSource.id to imageSource.lastModified))

            else -> requestManager.load(imageSource)
        }
    }

    /**
     * The when has no else branch, so it compiles only if ActivityTarget and FragmentTarget cover
     * every ImageTarget.
     */
    private fun getRequestManager(view: ImageTarget): RequestManager = when (view) {
        is ActivityTarget -> GlideApp.with(view.activity)
        is FragmentTarget -> GlideApp.with(view.fragment)
    }

    private fun withErrorIcon(
        primary: RequestBuilder<Drawable>,
        imageInfo: LoadedImage,
        view: ImageTarget,
        placeholderId: Int?,
        onSuccess: () -> Unit,
        onError: (ImageException) -> Unit
    ): RequestBuilder<Drawable> {
        val error = imageInfo.errorImage
        // An errorImage is built as another icon request with transforms dropped. Without one, the
        // placeholder resource is shown on error, and with neither, no error drawable is set.
        return if (error != null) {
            primary.error(createIconRequest(view, error, onSuccess, onError).dontTransform())
        } else {
            placeholderId?.let { primary.error(it) } ?: primary
        }
    }

    private fun withErrorRequest(
        primary: RequestBuilder<Drawable>,
        view: ImageTarget,
        imageInfo: LoadedImage,
        onSuccess: () -> Unit,
        onError: (ImageException) -> Unit
    ): RequestBuilder<Drawable> {
        // Unlike icons, an image with no errorImage gets no error drawable at all.
        return imageInfo.errorImage?.let { error ->
            primary.error(createImageRequest(view, error, onSuccess, onError))
        } ?: primary
    }

    private fun applyScaleType(
        request: RequestBuilder<Drawable>,
        view: ImageView,
        imageInfo: LoadedImage
    ) = when (imageInfo.source) {
        is ImageModel -> request.dontTransform()
        is PdfSource -> request.centerInside()
        else -> request.centerInside().override(view.width * 2, view.height * 2)
    }

    /**
     * Both callbacks return false, so Glide still places the resource or error drawable on the
     * target.
     */
    private class RenderListener(
        private val imageInfo: LoadedImage,
        private val renderer: GlideRenderer,
        private val onError: (ImageException) -> Unit,
        private val onSuccess: () -> Unit
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            (target as? ImageViewTarget<*>)?.getView()?.setLayerType(View.LAYER_TYPE_NONE, null)

            // When an errorImage exists, this request's failure is not reported. The chained error
            // request has its own listener, which reports its own outcome.
            if (imageInfo.errorImage == null) {
                val wrapped = renderer.toImageException(e, imageInfo.filePath)
                onError(wrapped)
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Software layers are used only when Glide's model is an ImageModel. Failures and
            // every other model reset the view to no layer.
            val layerHint = when (model) {
                is ImageModel -> View.LAYER_TYPE_SOFTWARE
                else -> View.LAYER_TYPE_NONE
            }

            (target as? ImageViewTarget<*>)?.getView()?.setLayerType(layerHint, null)

            onSuccess()
            return false
        }
    }

    private fun toImageException(error: Exception?, filePath: String): ImageException {
        // The first root cause of a GlideException is preferred. If there is none, the
        // GlideException itself is kept. An ImageException passes through unchanged. Anything
        // else, including a null error, is wrapped in RenderImageException with the file path.
        val underlying = when (error) {
            is GlideException -> error.rootCauses.firstOrNull()
            else -> error
        }
        val cause = underlying ?: error
        return when (cause) {
            is ImageException -> cause
            else -> RenderImageException(filePath, cause)
        }
    }
}
