package app.events;

import app.support.ConstructorMarker;

/**
 * Base type for UI actions. Subclasses pass a null marker, which is ignored.
 */
public abstract class UiAction {
    private UiAction() {
    }

    public UiAction(ConstructorMarker constructorMarker) {
        this();
    }
}
