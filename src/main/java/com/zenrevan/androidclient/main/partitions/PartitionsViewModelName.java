/*
 * Returns a constant fully qualified class name for the partitions view model.
 */
package com.zenrevan.androidclient.main.partitions;

public abstract class PartitionsViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.main.partitions.PartitionsViewModel";
    }
}
