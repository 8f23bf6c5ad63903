/*
 * Builds one image loader and its Glide renderer at construction and keeps both for the object's
 * lifetime. The renderer is created first and passed into the ImageLoader along with the URI
 * provider, logger and file cacher. ImageModule reads the loader through getImageLoader, so every
 * read returns the same instance.
 */
package app.di;

import app.cache.AppFileCacher;

import uris.UriProvider;

import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.image.loader.ImageLoader;
import com.evvitia.viewers.image.renderer.GlideRenderer;

public final class ImageDependencies {
    private final ImageLoader imageLoader;
    private final GlideRenderer renderer;

    public ImageDependencies(AppLogger appLogger, AppFileCacher fileCacher, UriProvider uriProvider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLogger, "appLogger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileCacher, "fileCacher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uriProvider, "uriProvider");
        GlideRenderer glideRenderer = new GlideRenderer();
        this.renderer = glideRenderer;
        this.imageLoader = new ImageLoader(uriProvider, appLogger, fileCacher, glideRenderer);
    }

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }
}
