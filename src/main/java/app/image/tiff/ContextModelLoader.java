package app.image.tiff;

import J0.d_2;

import L4.i_2;

import android.content.Context;

import image.ImageSize;
import image.ModelSource;

import q0.e_2;

import w0.n_2;

/**
 * Accepts every ModelSource and fetches it through TiffDataFetcher at the requested size.
 */
public final class ContextModelLoader implements n_2 {
    private final Context appContext;

    public ContextModelLoader(Context appContext) {
        i_2.f(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public n_2.a_2 a(Object model, int width, int height, e_2 loadOptions) {
        // The model must be a ModelSource. Any other type throws ClassCastException.
        return createLoadData((ModelSource) model, width, height, loadOptions);
    }

    @Override
    public boolean b(Object model) {
        return isModelSupported((ModelSource) model);
    }

    public n_2.a_2 createLoadData(ModelSource model, int width, int height, e_2 options) {
        i_2.f(model, "model");
        i_2.f(options, "options");
        d_2 modelKey = new d_2(model);
        // Width and height are wrapped in ImageSize without any checks.
        return new n_2.a_2(modelKey, new TiffDataFetcher(this.appContext, model, new ImageSize(width, height)));
    }

    public boolean isModelSupported(ModelSource model) {
        i_2.f(model, "model");
        return true;
    }
}
