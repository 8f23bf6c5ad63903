package app.browser;

import com.evvitia.viewers.image.model.ImageCachePolicy;

/**
 * User settings the image browser reads for caching and size limits.
 */
public interface ImageViewerPreferences {
    ImageCachePolicy getCachePolicy();

    /**
     * Whole megabytes, multiplied by 1048576 before comparing with byte sizes.
     */
    int getMaxSizeMb();
}
