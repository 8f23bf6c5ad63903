/*
 * Turns a GIF drawable resource into a bytes resource by copying its backing buffer. The GIF data
 * is not re-encoded and the source is not recycled. The source must hold a GifDrawable, otherwise
 * the cast throws.
 */
package image.transform;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 *  Takes the GIF raw data directly from the drawable's buffer.
 */
public class GifBufferEncoder implements ResourceTransformation {

    @Override
    public Resource transform(Resource source, Options options) {
        final GifDrawable drawable = (GifDrawable) source.get();
        final ByteBuffer buffer = drawable.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
