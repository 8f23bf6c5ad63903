/*
 * Supplies the fully qualified class name of MainViewModel as a constant string.
 */
package com.zenrevan.androidclient.main;

public abstract class MainViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.main.MainViewModel";
    }
}
