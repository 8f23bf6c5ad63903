/*
 * Hilt_MainActivity.inject() casts its generated component to this type to inject MainActivity.
 */
package com.zenrevan.androidclient.main;

public interface MainActivityInjector {
    public void injectMainActivity(MainActivity mainActivity);
}
