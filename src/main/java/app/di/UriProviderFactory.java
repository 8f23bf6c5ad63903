package app.di;

import uris.UriProvider;

public abstract class UriProviderFactory implements x4.a_2 {
    /**
     * Delegates to the module; each call yields a new provider.
     */
    public static UriProvider provideUriProvider(ImageModule imageModule) {
        return (UriProvider) w4.d_2.d(imageModule.provideUriProvider());
    }
}
