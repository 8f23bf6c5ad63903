/*
 * Receives each value through emit, with a continuation, returning Object.
 */
package flow;

public interface FlowCollector {
    Object emit(Object value, kotlin.coroutines.Continuation continuation);
}
