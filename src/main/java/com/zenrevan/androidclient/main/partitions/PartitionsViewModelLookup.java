package com.zenrevan.androidclient.main.partitions;

public abstract class PartitionsViewModelLookup implements x4.a_2 {
    public static String getViewModel() {
        // The lookup result is cast to String, and a non-String result throws ClassCastException.
        return (String) w4.d_2.d(PartitionsViewModelName.getViewModelClassName());
    }
}
