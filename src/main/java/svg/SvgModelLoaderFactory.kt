/*
 * Plugs SVG drawing into Glide. Glide calls build on the registered factory, and the loader it
 * returns turns each ImageModel request into LoadData. That LoadData is keyed by the model itself,
 * and its SvgDrawableFetcher draws the document into a PictureDrawable at the requested width and
 * height. The factory keeps only the application context, so teardown has nothing to release.
 */
package svg

import android.content.Context
import android.graphics.drawable.PictureDrawable
import app.svg.fetch.SvgDrawableFetcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import imagemodel.ImageModel
import imagemodel.ImageSize

/** Glide's loaders of SVG documents (ImageModel): each load draws the document with SvgDrawableFetcher. */
class SvgModelLoaderFactory(private val appContext: Context) : ModelLoaderFactory<ImageModel, PictureDrawable> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageModel, PictureDrawable> =
        SvgModelLoader(appContext)

    override fun teardown() = Unit

    private class SvgModelLoader(private val appContext: Context) : ModelLoader<ImageModel, PictureDrawable> {
        /**
         * ObjectKey(model) makes Glide's caches tell loads apart by the model's equals and
         * hashCode, while the requested size goes to the fetcher as an ImageSize.
         */
        override fun buildLoadData(model: ImageModel, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), SvgDrawableFetcher(appContext, model, ImageSize(width, height)))

        /**
         * Every ImageModel is accepted, with no check of what the model points at.
         */
        override fun handles(model: ImageModel) = true
    }
}
