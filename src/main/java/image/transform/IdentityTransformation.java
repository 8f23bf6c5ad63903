package image.transform;

import engine.Resource;
import load.LoadOptions;

/**
 * Returns the source unchanged; one shared instance serves all callers.
 */
public class IdentityTransformation implements ResourceTransformation{
    private static final IdentityTransformation instance = new IdentityTransformation();

    public static ResourceTransformation getInstance() {
        return instance;
    }

    @Override
    public Resource transform(Resource source, LoadOptions options) {
        return source;
    }

}
