package app.di;

import com.evvitia.viewers.image.loader.ImageLoader;

public abstract class ImageLoaderFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to ImageLoader.
     */
    public static ImageLoader provideImageLoader(ImageModule imageModule, ImageDependencies imageDependencies) {
        return (ImageLoader) w4.d_2.d(imageModule.provideImageLoader(imageDependencies));
    }
}
