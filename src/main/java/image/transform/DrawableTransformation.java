/*
 * Routes a drawable resource to an encoder based on its runtime type. A BitmapDrawable has its
 * bitmap rewrapped as a pool-backed BitmapResource and sent to the bitmap encoder. A GifDrawable
 * resource is passed unchanged to the drawable encoder. Any other drawable produces null, so
 * callers must be ready for a null result.
 */
package image.transform;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 描述: 根据 resource 的类型是 {@link BitmapDrawable}  或者 {@link GifDrawable} 来分发转换的工作。
 * </p>
 */
public final class DrawableTransformation implements ResourceTransformation {

    private final BitmapPool bitmapPool;
    private final ResourceTransformation drawableEncoder;
    private final ResourceTransformation bitmapEncoder;

    /**
     * Note the parameter order: the bitmap encoder comes before the drawable encoder, which is the
     * reverse of the field order.
     */
    public DrawableTransformation(
            BitmapPool bitmapPool,
            ResourceTransformation bitmapEncoder,
            ResourceTransformation drawableEncoder
    ) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.drawableEncoder = drawableEncoder;
    }

    private static Resource passThrough(Resource resource) {
        return resource;
    }

    @Override
    public Resource transform(Resource source, Options options) {
        final Drawable drawable = (Drawable) source.get();

        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A new resource is built around the drawable's bitmap, which is the type the bitmap
            // encoder casts to, so the drawable resource itself is never passed to it.
            final BitmapResource bitmapResource = BitmapResource.obtain(bitmap, this.bitmapPool);
            return this.bitmapEncoder.transform(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return this.drawableEncoder.transform(passThrough(source), options);
        } else {
            // Some other drawable. Just ignore it.
        }

        // Reached only for drawables that are neither a BitmapDrawable nor a GifDrawable.
        return null;
    }

}
