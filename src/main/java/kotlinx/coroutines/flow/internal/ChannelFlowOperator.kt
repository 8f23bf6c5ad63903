/*
 * Adapts an upstream flow into a ChannelFlow whose subclasses supply collectCore. collect runs
 * collectCore inline in the caller's coroutine, or under a merged context without dispatching, or
 * falls back to ChannelFlow's channel-based collection. On the channel path, collectTo feeds
 * collectCore through a SendingCollector into the producer scope.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.newCoroutineContext

internal abstract class ChannelFlowOperator<O, T>(
    @JvmField protected val upstream: Flow<O>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // upstream.collect is either called directly or from channel
    protected abstract suspend fun collectCore(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when channel creation is not required
        if (capacity == -3) {
            val collectContext = coroutineContext
            // Merges this operator's context into the caller's, so only elements that differ from
            // the caller's context change.
            val newContext = collectContext.newCoroutineContext(context)
            // An unchanged context means collectCore can run directly, with no context switch at
            // all.
            if (newContext == collectContext) {
                return collectCore(collector)
            }
            // If both contexts share an interceptor, only non-dispatcher elements differ, so the
            // switch needs no dispatch and no channel.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(collector, newContext)
        }
        // slow path -- delegate to channelFlow
        return super.collect(collector)
    }

    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // The collector is wrapped with the caller's context, so emissions made under newContext
        // are delivered back in the collecting context.
        withContextUndispatched(newContext, block = { collectCore(it) }, value = collector.withUndispatchedContextCollector(coroutineContext))
    }

    /**
     * Each value collectCore emits is sent into the producer's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = collectCore(SendingCollector(scope))

    override fun toString(): String {
        return "$upstream -> ${super.toString()}"
    }
}
