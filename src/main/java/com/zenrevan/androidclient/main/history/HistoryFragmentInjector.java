/*
 * Lets the generated component inject members into a HistoryFragment instance.
 */
package com.zenrevan.androidclient.main.history;

public interface HistoryFragmentInjector {
    void injectHistoryFragment(HistoryFragment historyFragment);
}
