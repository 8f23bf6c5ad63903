/*
 * Static provider bridge: gets a new UriProvider from ImageModule and throws if it is null.
 */
package app.di;

import uris.UriProvider;

public abstract class UriProviderFactory implements javax.inject.Provider {
    public static UriProvider provideUriProvider(ImageModule imageModule) {
        return (UriProvider) dagger.internal.Preconditions.checkNotNullFromProvides(imageModule.provideUriProvider());
    }
}
