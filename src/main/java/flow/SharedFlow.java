/*
 * Flow subtype redeclaring collect with the same signature unchanged.
 */
package flow;

public interface SharedFlow extends Flow {
    @Override
    Object collect(FlowCollector collector, kotlin.coroutines.Continuation continuation);
}
