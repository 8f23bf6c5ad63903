/*
 * Abstract base for conflict outcomes, carrying a single handled flag that is volatile so a write
 * on one thread is seen by reads on other threads.
 */
package app.conflict;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ConflictResult {
    private volatile boolean isHandled;

    public ConflictResult(DefaultConstructorMarker marker) {
        this();
    }

    public final boolean isHandled() {
        return this.isHandled;
    }

    public final void setHandled(boolean handled) {
        this.isHandled = handled;
    }

    private ConflictResult() {
    }
}
