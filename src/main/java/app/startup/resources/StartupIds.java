/*
 * Holds one public, reassignable int field named androidx_startup.
 */
package app.startup.resources;

public abstract class StartupIds {
    public static int androidx_startup = 2132017189;
}
