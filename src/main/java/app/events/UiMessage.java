package app.events;

import app.support.ConstructorMarker;

/**
 * Base type for UI messages. Subclasses pass a null marker, which is ignored.
 */
public abstract class UiMessage {
    private UiMessage() {
    }

    public UiMessage(ConstructorMarker constructorMarker) {
        this();
    }
}
