package imagemodel

import android.net.Uri
import pages.PageNumber
import render.PageRenderer

/** What an image is loaded from: a Glide model that the renderer hands to Glide. */
sealed interface ImageSource

/** A file's content uri; [id] and [lastModified] tell its versions apart in Glide's caches. */
data class UriSource(val uri: Uri, val id: Long, val lastModified: Long) : ImageSource

/** A file on this device, by its uri. */
data class PathSource(val uri: Uri) : ImageSource

/** A TIFF image: decoded by the TIFF loader (ContextModelLoader) from its file's source. */
data class ModelSource(val imageSource: ImageSource) : ImageSource

/** An SVG document: drawn by the SVG loader from its file's source. */
data class ImageModel(val source: ImageSource) : ImageSource

/** The size, in pixels, that an image is decoded for. */
data class ImageSize(val width: Int, val height: Int)

/**
 * A drawable resource shown where a file's image is not there (yet): a thumbnail's placeholder or
 * its error image. Glide loads the [resource] itself.
 */
open class ImageRequestCallback(val resource: Int) : ImageSource

/** The placeholder of a file type: [resource] is the drawable of that type's icon. */
class FileTypePlaceholder(resource: Int) : ImageRequestCallback(resource)

/** A model that renders itself into a bitmap: loaded by Glide's bitmap loader (BitmapModelLoaderFactory). */
sealed interface BitmapModel : ImageSource

/** A page ([file]) of an open PDF document, rendered by the document's [renderer]. */
data class PdfSource(val file: PageNumber, val renderer: PageRenderer) : BitmapModel
