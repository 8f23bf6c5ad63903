/*
 * Hilt_MainFragment.inject() casts its generated component to this type to inject MainFragment.
 */
package com.zenrevan.androidclient.main;

public interface MainFragmentInjector {
    public void injectMainFragment(MainFragment mainFragment);
}
