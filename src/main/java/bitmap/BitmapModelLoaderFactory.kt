/*
 * Glide gets a loader from this factory, and the loader turns each BitmapModel into load data: a
 * PdfImageFetcher for the width and height Glide asks for, cached under a key built from the
 * model.
 */
package bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.evvitia.viewers.image.loader.fetchers.pdf.PdfImageFetcher
import imagemodel.BitmapModel
import imagemodel.ImageSize
import imagemodel.PdfSource

/** Glide's loader of the models that render themselves into bitmaps (PDF pages), at the size asked for. */
class BitmapModelLoaderFactory : ModelLoaderFactory<BitmapModel, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<BitmapModel, Bitmap> = BitmapModelLoader()

    /**
     * Loaders hold no state, so there is nothing to release.
     */
    override fun teardown() {}

    private class BitmapModelLoader : ModelLoader<BitmapModel, Bitmap> {
        override fun buildLoadData(model: BitmapModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> {
            // With no else branch, this when must cover every kind of BitmapModel, so a new kind
            // needs its own fetcher here.
            val fetcher = when (model) {
                is PdfSource -> PdfImageFetcher(model, ImageSize(width, height))
            }
            // The model's equals and hashCode decide which requests share cached results.
            return ModelLoader.LoadData(ObjectKey(model), fetcher)
        }

        override fun handles(model: BitmapModel) = true
    }
}
