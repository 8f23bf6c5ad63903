package image.transform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

/**
 * Returns the given resource unchanged. It keeps no state, so one shared instance from getInstance
 * serves every caller.
 */
public class IdentityTransformation implements ResourceTransformation{
    private static final IdentityTransformation instance = new IdentityTransformation();

    public static ResourceTransformation getInstance() {
        return instance;
    }

    @Override
    public Resource transform(Resource source, Options options) {
        return source;
    }

}
