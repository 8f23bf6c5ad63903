package app.di2;

import app.inject.AppInjector;

/**
 * Marker type; it adds no members to AppInjector.
 */
public interface ScopedProvider extends AppInjector {
}
