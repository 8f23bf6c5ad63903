package injection;

/**
 * An object that the application component fills through AppInjector.inject; it holds no members
 * of its own.
 */
public final class DependencyHolder {
}
