/*
 * Supplies the image-related bindings: the file cacher, passed straight through from
 * AppFileCacher; the image loader, taken from ImageDependencies; and a URI provider. The nested
 * NoklUriProvider turns filesystem URLs into Android Uris through NoklFileProvider's companion,
 * and each provideUriProvider call creates a new one.
 */
package app.di;

import android.net.Uri;

import app.cache.AppFileCacher;

import uris.UriProvider;

import com.zenrevan.androidclient.file.provider.NoklFileProvider;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.viewers.image.loader.ImageLoader;

public final class ImageModule {

    public static final class NoklUriProvider implements UriProvider {
        private final String authority;

        NoklUriProvider() {
            authority = "com.zenrevan.androidclient.provider";
        }

        @Override
        public Uri toUri(FsUrl url) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            // Delegates to buildProviderUri, so the Uri format is defined by NoklFileProvider's
            // companion, not here.
            return NoklFileProvider.Companion.buildProviderUri(url);
        }
    }

    public final FileCacher provideFileCacher(AppFileCacher gsCacher) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gsCacher, "gsCacher");
        return gsCacher;
    }

    public final ImageLoader provideImageLoader(ImageDependencies imageDependenciesProvider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageDependenciesProvider, "imageDependenciesProvider");
        return imageDependenciesProvider.getImageLoader();
    }

    public final UriProvider provideUriProvider() {
        return new NoklUriProvider();
    }
}
