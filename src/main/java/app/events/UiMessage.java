/*
 * Base for UI message types such as DialogMessage, built through the marker constructor.
 */
package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UiMessage {
    private UiMessage() {
    }

    public UiMessage(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
