/*
 * Single shared Symbol markers, labelled NULL, UNINITIALIZED and DONE, for flow code to use as
 * sentinel values.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

public abstract class FlowSentinels {
    public static final Symbol nullToken = new Symbol("NULL");
    public static final Symbol uninitializedToken = new Symbol("UNINITIALIZED");
    public static final Symbol doneToken = new Symbol("DONE");
}
