/*
 * Glide model loader that accepts every ModelSource and pairs it with a TiffDataFetcher built from
 * the stored application context and the requested width and height. The untyped interface methods
 * cast to ModelSource and pass the call to the typed ones, so a model of another type fails with
 * ClassCastException before any check runs.
 */
package app.image.tiff;

import com.bumptech.glide.signature.ObjectKey;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import imagemodel.ImageSize;
import imagemodel.ModelSource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;

public final class ContextModelLoader implements ModelLoader {
    private final Context appContext;

    public ContextModelLoader(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options loadOptions) {
        return createLoadData((ModelSource) model, width, height, loadOptions);
    }

    @Override
    public boolean handles(Object model) {
        return isModelSupported((ModelSource) model);
    }

    public ModelLoader.LoadData createLoadData(ModelSource model, int width, int height, Options options) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(options, "options");
        // The cache key wraps the model itself, so whether two loads share a cache entry depends
        // on ModelSource equality.
        ObjectKey modelKey = new ObjectKey(model);
        return new ModelLoader.LoadData(modelKey, new TiffDataFetcher(this.appContext, model, new ImageSize(width, height)));
    }

    public boolean isModelSupported(ModelSource model) {
        Intrinsics.checkNotNullParameter(model, "model");
        return true;
    }
}
