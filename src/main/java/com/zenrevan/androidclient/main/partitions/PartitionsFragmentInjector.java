/*
 * Lets the generated component inject members into a PartitionsFragment instance.
 */
package com.zenrevan.androidclient.main.partitions;

public interface PartitionsFragmentInjector {
    void injectPartitionsFragment(PartitionsFragment partitionsFragment);
}
