package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import X4.l_2;

/**
 * Adapts the wrapped delegate to the FlowCollector contract.
 */
public final class SuspendCollectorAdapter implements FlowCollector {
    private final l_2 delegate;

    public SuspendCollectorAdapter(l_2 suspendCollector) {
        this.delegate = suspendCollector;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        Object emit = this.delegate.m(obj, continuation);
        // COROUTINE_SUSPENDED must be returned as is so the caller suspends; any completed result
        // becomes Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
