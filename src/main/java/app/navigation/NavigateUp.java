/*
 * Stateless navigate-up event. The private constructor leaves INSTANCE as its only instance, so an
 * identity check finds it.
 */
package app.navigation;

public final class NavigateUp implements NavigationEvent {
    public static final NavigateUp INSTANCE = new NavigateUp();

    private NavigateUp() {
    }
}
