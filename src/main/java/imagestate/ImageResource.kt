package imagestate

import imagemodel.LoadedImage

/** The state of an image that loads for the viewer. */
sealed class ImageResource

/** The image's file is [percent] downloaded. */
class ImageProgress(val percent: Int) : ImageResource()

/** The image is ready to render. */
class ImageLoaded(val image: LoadedImage) : ImageResource()

/** The image could not be had. */
class ImageError(val error: Exception) : ImageResource()
