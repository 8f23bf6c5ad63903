package imagemodel

import android.net.Uri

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
