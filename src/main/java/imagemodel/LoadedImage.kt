package imagemodel

/**
 * An image ready for the renderer: its [source], the name it is known by ([cacheKey]: the file's
 * name, or a PDF page's number), the image shown if the source fails to load, and the source of
 * its placeholder.
 */
class LoadedImage(
    val source: ImageSource,
    val cacheKey: String,
    val errorImage: LoadedImage? = null,
    val thumbnailCallback: ImageSource? = null
) {
    val name: String get() = cacheKey

    val realName: String get() = cacheKey

    val filePath: String get() = cacheKey

    /** The drawable shown while the image loads, when the placeholder source is one. */
    val placeholder: ImageRequestCallback? get() = thumbnailCallback as? ImageRequestCallback
}
