package image.transform;

import bytes.BytesResource;
import engine.Resource;
import gif.GifDrawable;
import load.LoadOptions;
import util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 *  Takes the GIF raw data directly from the drawable's buffer.
 */
public class GifBufferEncoder implements ResourceTransformation {

    /**
     * Copies the drawable's raw buffer as is, so no re-encoding takes place. The source resource
     * is not recycled here.
     */
    @Override
    public Resource transform(Resource source, LoadOptions options) {
        final GifDrawable drawable = (GifDrawable) source.get();
        final ByteBuffer buffer = drawable.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
