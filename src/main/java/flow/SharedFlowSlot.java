/*
 * Tracks one collector's place in a SharedFlowImpl. allocate claims a fresh index from the flow
 * only while the slot is free. freeAndGetNext clears the slot and returns whatever continuations
 * the flow gives back.
 */
package flow;

import kotlinx.coroutines.flow.SharedFlowImpl;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public final class SharedFlowSlot extends AbstractSharedFlowSlot {

    public kotlin.coroutines.Continuation continuation;
    // -1 while the slot is free
    public long index = -1L;

    @Override
    public boolean allocateLocked(Object state) {
        // The state must be a SharedFlowImpl; any other object fails the cast.
        return allocate((SharedFlowImpl) state);
    }

    @Override
    public kotlin.coroutines.Continuation[] freeLocked(Object state) {
        return freeAndGetNext((SharedFlowImpl) state);
    }

    public boolean allocate(SharedFlowImpl flow) {
        // A slot already holding an index of zero or more is refused, so allocating twice without
        // freeing returns false.
        if (index >= 0L) return false;
        index = flow.updateNewCollectorIndexLocked$kotlinx_coroutines_core();
        return true;
    }

    public kotlin.coroutines.Continuation[] freeAndGetNext(SharedFlowImpl flow) {
        // Saved before the reset so that flow.updateCollectorIndexLocked receives the slot's old position.
        long oldIndex = index;
        index = -1L;
        continuation = null;
        return flow.updateCollectorIndexLocked$kotlinx_coroutines_core(oldIndex);
    }
}
