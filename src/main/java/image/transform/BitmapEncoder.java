/*
 * Encodes the input resource's bitmap with the chosen format and quality, recycles the input
 * resource, and returns a bytes resource holding the compressed data.
 */
package image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

import java.io.ByteArrayOutputStream;

/**
 * 描述: Encode Bitmap to compressed bytes, JPEG by default.
 * </p>
 */
public class BitmapEncoder implements ResourceTransformation {

    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        // The no-argument constructor gives JPEG at quality 100.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        final Bitmap source = (Bitmap) resource.get();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole compressed image is held in memory before the byte array is copied out.
        source.compress(this.format, this.quality, outputStream);
        // Recycling happens after compression has copied the pixels into the stream. Callers must
        // not touch the input resource after transform returns.
        resource.recycle();
        return new BytesResource(outputStream.toByteArray());
    }
}
