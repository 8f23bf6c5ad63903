/*
 * Wraps the input resource in a lazily built BitmapDrawable resource tied to the given Resources.
 * The Resources are checked for null in the constructor, so a missing value fails at construction
 * rather than on first use.
 */
package image.transform;

import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class ResourcesDrawableTransformation implements ResourceTransformation {
    private final Resources resources;

    public ResourcesDrawableTransformation(Resources resources) {
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        // The drawable is not created here, only when the returned resource is first read.
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }
}
