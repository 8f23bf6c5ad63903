/*
 * An event that carries the NavDirections to follow. The constructor rejects null directions
 * through Kotlin's null check, so getDirections never returns null.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavDirections;

/**
 * Navigates along the given directions.
 */
public final class NavigateTo implements NavigationEvent {
    private final NavDirections directions;

    public NavigateTo(NavDirections directions) {
        Intrinsics.checkNotNullParameter(directions, "directions");
        this.directions = directions;
    }

    public final NavDirections getDirections() {
        return this.directions;
    }
}
