/*
 * Returns a constant fully qualified class name for the history view model.
 */
package com.zenrevan.androidclient.main.history;

public abstract class HistoryViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.main.history.HistoryViewModel";
    }
}
