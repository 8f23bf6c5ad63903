/*
 * Channel flow operator that runs its upstream by collecting it straight into the downstream
 * collector. create rebuilds the operator around the same upstream with new context, capacity and
 * overflow settings whenever the channel-flow machinery fuses operators.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class FusedChannelFlowOperator extends ChannelFlowOperator {
    public FusedChannelFlowOperator(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, capacity, bufferOverflow);
    }

    // Bits of mask mark arguments that take their default value
    public FusedChannelFlowOperator(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow,
            int mask, DefaultConstructorMarker marker) {
        // This constructor reads mask bits 2, 4 and 8 for context, capacity and overflow. For
        // example, mask 12 keeps the given context but sets capacity to -3 and overflow to
        // SUSPEND.
        this(flow, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (mask & 4) != 0 ? -3 : capacity,
                (mask & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.internal.ChannelFlow
    protected ChannelFlow create(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        // The new operator reuses this.flow, so every fused copy collects the same upstream.
        return new FusedChannelFlowOperator(this.flow, coroutineContext, capacity, bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.internal.ChannelFlowOperator
    protected Object flowCollect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.flow.collect(flowCollector, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other completion value
        // is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
