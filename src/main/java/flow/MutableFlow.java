/*
 * A shared flow that is also a collector, adding tryEmit without a continuation.
 */
package flow;

public interface MutableFlow extends SharedFlow, FlowCollector {
    @Override
    Object emit(Object value, kotlin.coroutines.Continuation continuation);
    boolean tryEmit(Object value);
}
