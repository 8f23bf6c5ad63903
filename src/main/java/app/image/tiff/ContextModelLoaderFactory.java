package app.image.tiff;

import L4.i_2;

import android.content.Context;

import w0.o_2;
import w0.r_2;

public final class ContextModelLoaderFactory implements o_2 {
    private final Context appContext;

    public ContextModelLoaderFactory(Context appContext) {
        i_2.f(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public ContextModelLoader c(r_2 multiFactory) {
        i_2.f(multiFactory, "multiFactory");
        // Each call builds a new loader that shares the same context. multiFactory is never used.
        return new ContextModelLoader(this.appContext);
    }
}
