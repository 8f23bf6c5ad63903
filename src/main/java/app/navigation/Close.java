/*
 * Stateless close event. The private constructor leaves INSTANCE as its only instance, so an
 * identity check finds it.
 */
package app.navigation;

public final class Close implements NavigationEvent {
    public static final Close INSTANCE = new Close();

    private Close() {
    }
}
