/*
 * Singleton collector that ignores every emitted value and returns Unit at once without
 * suspending, so collecting into it runs a flow only for its side effects.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmptyCollector implements FlowCollector {
    public static final EmptyCollector INSTANCE = new EmptyCollector();

    @Override
    public Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }

    private EmptyCollector() {
    }
}
