/*
 * UI action carrying the Android permission names to request; the array reference is stored and
 * returned as given.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequest extends UiAction {
    private final String[] permissions;

    public PermissionRequest(String[] permissions) {
        super(null);
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.permissions = permissions;
    }

    public final String[] getPermissions() {
        return this.permissions;
    }
}
