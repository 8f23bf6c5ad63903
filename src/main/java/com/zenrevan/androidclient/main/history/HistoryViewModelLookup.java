/*
 * Returns the history view-model class name, passed through Dagger's null check on provided
 * values.
 */
package com.zenrevan.androidclient.main.history;

public abstract class HistoryViewModelLookup implements javax.inject.Provider {
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(HistoryViewModelName.getViewModelClassName());
    }
}
