/*
 * Ties the enabled flag of a PermissionsManager subclass to the stored
 * getRequestIgnoreBatteryOptimizations preference, inverting the value on both read and write.
 */
package app.settings;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;
import com.evvitia.filesystems.util.android.permissions.PermissionsManager;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;

public final class PreferenceToggle extends PermissionsManager {
    private final NoklPreferences preferences;

    public PreferenceToggle(Application app, NoklPreferences noklPreferences) {
        // Java requires the super call first, so the application reaches the parent before the
        // null checks run.
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(noklPreferences, "preferences");
        this.preferences = noklPreferences;
    }

    // The stored preference holds the inverted state of this toggle.
    @Override
    public boolean isEnabled() {
        if (!this.preferences.getRequestIgnoreBatteryOptimizations()) {
            return true;
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Round trip: setEnabled(true) stores false, and isEnabled then reads false and returns
        // true, so the two inversions cancel.
        this.preferences.setRequestIgnoreBatteryOptimizations(!enabled);
    }
}
