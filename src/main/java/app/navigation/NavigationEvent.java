package app.navigation;

/**
 * A navigation step that a view model posts on its NavigationChannel and a FragmentNavigator
 * carries out.
 */
public interface NavigationEvent {
}
