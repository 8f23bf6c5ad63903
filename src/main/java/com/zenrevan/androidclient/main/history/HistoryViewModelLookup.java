package com.zenrevan.androidclient.main.history;

public abstract class HistoryViewModelLookup implements x4.a_2 {
    public static String getViewModel() {
        // Casts the looked-up value to String, and a non-String value throws ClassCastException.
        return (String) w4.d_2.d(HistoryViewModelName.getViewModelClassName());
    }
}
