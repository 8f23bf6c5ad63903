/*
 * FlowCollector that forwards each emitted value to a SendChannel. Collecting a flow into it sends
 * every item to the channel and suspends whenever send suspends.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.channels.SendChannel;

public final class SuspendCollectorAdapter implements FlowCollector {
    private final SendChannel delegate;

    public SuspendCollectorAdapter(SendChannel suspendCollector) {
        this.delegate = suspendCollector;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        Object emit = this.delegate.send(obj, continuation);
        // A suspended send is returned as is so the caller suspends; any other result of send is
        // reported as Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
