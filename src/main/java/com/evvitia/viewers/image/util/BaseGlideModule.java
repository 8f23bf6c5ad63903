package com.evvitia.viewers.image.util;

import E0.a_2;

import L4.i_2;

import app.image.tiff.ContextModelLoaderFactory;

import svg.SvgModelLoaderFactory;

import bitmap.BitmapModelLoaderFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import model.BitmapModel;
import model.ImageModel;
import model.ModelSource;

/**
 * Links ModelSource and BitmapModel to Bitmap and ImageModel to PictureDrawable, each with its own
 * loader factory.
 */
public final class BaseGlideModule extends a_2 {
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        i_2.f(context, "context");
        i_2.f(glide, "glide");
        i_2.f(registry, "registry");
        // The application context goes to the factories so Glide's long-lived registry holds no
        // shorter-lived context.
        Context appContext = context.getApplicationContext();
        i_2.e(appContext, "context.applicationContext");
        registry.o(ModelSource.class, Bitmap.class, new ContextModelLoaderFactory(appContext));
        Context svgContext = context.getApplicationContext();
        i_2.e(svgContext, "context.applicationContext");
        registry.o(ImageModel.class, PictureDrawable.class, new SvgModelLoaderFactory(svgContext));
        registry.o(BitmapModel.class, Bitmap.class, new BitmapModelLoaderFactory());
    }

    @Override
    public void b(Context context, GlideBuilder builder) {
        i_2.f(context, "context");
        i_2.f(builder, "builder");
        // Base configuration runs first, so the settings below replace any it made.
        super.b(context, builder);
        builder.d(v0.a_2.j(4, "Glide_Source_Executor", v0.a_2.e_2.a));
        builder.b(6);
    }
}
