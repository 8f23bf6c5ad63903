/*
 * Contract for converting one resource into another, given the load options.
 */
package image.transform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public interface ResourceTransformation {

    Resource transform(Resource source, Options options);
}
