/*
 * Abstract base that subclasses can construct only through the public constructor taking a
 * DefaultConstructorMarker.
 */
package ui.base;

public abstract class StaticHolder {
    private StaticHolder() {
    }

    public StaticHolder(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        this();
    }
}
