/*
 * Declares collect, taking a collector and Kotlin continuation, returning Object.
 */
package flow;

public interface Flow {
    Object collect(FlowCollector collector, kotlin.coroutines.Continuation continuation);
}
