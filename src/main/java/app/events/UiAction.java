/*
 * Base for UI action types, reachable only through the public marker constructor.
 */
package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UiAction {
    private UiAction() {
    }

    public UiAction(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
