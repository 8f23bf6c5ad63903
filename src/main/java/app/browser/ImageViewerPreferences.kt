/*
 * Read-only image viewer settings that implementers supply; nothing in this interface can change
 * them.
 */
package app.browser

import com.evvitia.viewers.image.model.ImageCachePolicy

interface ImageViewerPreferences {
    val enabled: Boolean

    val cachePolicy: ImageCachePolicy

    val maxSizeMb: Int
}
