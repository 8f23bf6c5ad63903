/*
 * Rethrows an AbortFlowException unless it was raised for the given collector, letting a flow
 * operator absorb only its own aborts.
 */
package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class AbortFlowUtil {
    public static final void rethrowIfForeign(AbortFlowException exception, FlowCollector flowCollector) {
        if (exception.owner != flowCollector) {
            throw exception;
        }
    }
}
