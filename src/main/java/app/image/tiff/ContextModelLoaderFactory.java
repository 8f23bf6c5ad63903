/*
 * Glide factory that gives each build call a new ContextModelLoader sharing the one application
 * context passed in at construction. The MultiModelLoaderFactory is only null-checked, and
 * teardown has nothing to release because no loader is kept.
 */
package app.image.tiff;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class ContextModelLoaderFactory implements ModelLoaderFactory {
    private final Context appContext;

    public ContextModelLoaderFactory(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public ContextModelLoader build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkNotNullParameter(multiFactory, "multiFactory");
        return new ContextModelLoader(this.appContext);
    }

    @Override
    public void teardown() {
        // Nothing to release.
    }
}
