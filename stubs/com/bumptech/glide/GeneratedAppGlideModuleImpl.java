package com.bumptech.glide;

import android.content.Context;

import com.evvitia.viewers.image.util.BaseGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the class that Glide's annotation processor (not served here) generates for the app's
 * AppGlideModule: Glide looks it up by this name and applies the app's BaseGlideModule through it
 * (its loaders for TIFF, SVG and PDF pages, its options, and whether modules named in the manifest are read).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final BaseGlideModule appGlideModule = new BaseGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
