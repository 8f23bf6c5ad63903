/*
 * Configures Glide for the app. Glide calls registerComponents and applyOptions itself when it
 * initializes. registerComponents adds custom loaders for three model types, built with the
 * application context rather than the passed context. applyOptions sets the source executor and
 * the log level.
 */
package com.evvitia.viewers.image.util;

import com.bumptech.glide.module.AppGlideModule;

import kotlin.jvm.internal.Intrinsics;

import app.image.tiff.ContextModelLoaderFactory;

import svg.SvgModelLoaderFactory;

import bitmap.BitmapModelLoaderFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import imagemodel.BitmapModel;
import imagemodel.ImageModel;
import imagemodel.ModelSource;

public final class BaseGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(registry, "registry");
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        // prepend puts each loader ahead of any already registered for the same model and resource
        // classes, so ModelSource, ImageModel and BitmapModel requests try these first.
        registry.prepend(ModelSource.class, Bitmap.class, new ContextModelLoaderFactory(appContext));
        Context svgContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(svgContext, "context.applicationContext");
        registry.prepend(ImageModel.class, PictureDrawable.class, new SvgModelLoaderFactory(svgContext));
        registry.prepend(BitmapModel.class, Bitmap.class, new BitmapModelLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(builder, "builder");
        super.applyOptions(context, builder);
        // Source loads run on four threads named from "Glide_Source_Executor". The IGNORE strategy
        // drops uncaught throwables from those threads.
        builder.setSourceExecutor(com.bumptech.glide.load.engine.executor.GlideExecutor.newSourceExecutor(4, "Glide_Source_Executor", com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy.IGNORE));
        // 6 equals android.util.Log.ERROR, so Glide logs only errors.
        builder.setLogLevel(6);
    }
}
