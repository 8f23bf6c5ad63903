/*
 * Returns the credentials view-model class name, passed through Dagger's null check on provided
 * values.
 */
package com.zenrevan.androidclient.main.accounts;

public abstract class GsConnectCredentialsViewModelLookup implements javax.inject.Provider {
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(GsConnectCredentialsViewModelName.getViewModelClassName());
    }
}
