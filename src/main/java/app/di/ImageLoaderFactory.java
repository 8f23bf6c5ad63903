/*
 * Static provider bridge: ImageModule returns the loader already held by the given
 * ImageDependencies, and a null result throws.
 */
package app.di;

import com.evvitia.viewers.image.loader.ImageLoader;

public abstract class ImageLoaderFactory implements javax.inject.Provider {
    public static ImageLoader provideImageLoader(ImageModule imageModule, ImageDependencies imageDependencies) {
        return (ImageLoader) dagger.internal.Preconditions.checkNotNullFromProvides(imageModule.provideImageLoader(imageDependencies));
    }
}
