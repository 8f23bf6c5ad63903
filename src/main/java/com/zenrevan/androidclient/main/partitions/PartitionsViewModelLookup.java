/*
 * Returns the partitions view-model class name, passed through Dagger's null check on provided
 * values.
 */
package com.zenrevan.androidclient.main.partitions;

public abstract class PartitionsViewModelLookup implements javax.inject.Provider {
    public static String getViewModel() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(PartitionsViewModelName.getViewModelClassName());
    }
}
