package image.transform;

import engine.Resource;
import load.LoadOptions;

/**
 * One step that turns a resource into another resource, possibly of a different type.
 */
public interface ResourceTransformation {

    Resource transform(Resource source, LoadOptions options);
}
