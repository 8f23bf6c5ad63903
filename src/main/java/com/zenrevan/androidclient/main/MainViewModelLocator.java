/*
 * Returns MainViewModel's class name from MainViewModelName, passing it through Dagger's
 * checkNotNullFromProvides, which rejects a null value.
 */
package com.zenrevan.androidclient.main;

import dagger.internal.Preconditions;

public abstract class MainViewModelLocator implements javax.inject.Provider {

    public static String resolveMainViewModelName() {
        return (String) Preconditions.checkNotNullFromProvides(MainViewModelName.getViewModelClassName());
    }
}
