package app.flow;

import a5.z_2;

/**
 * Three distinct shared marker instances; the strings only label them.
 */
public abstract class FlowSentinels {
    public static final z_2 nullToken = new z_2("NULL");
    public static final z_2 uninitializedToken = new z_2("UNINITIALIZED");
    public static final z_2 doneToken = new z_2("DONE");
}
