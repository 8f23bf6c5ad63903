/*
 * Static provider bridge that returns the given PreferenceToggle as a PermissionsManager through
 * AppModule2, throwing if the result is null.
 */
package app.di;

import app.settings.PreferenceToggle;

import com.evvitia.filesystems.util.android.permissions.PermissionsManager;

public abstract class NetworkPartitionsFactory implements javax.inject.Provider {
    public static PermissionsManager provideNetworkPartitions(AppModule2 appModule2, PreferenceToggle preferenceToggle) {
        return (PermissionsManager) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideNetworkPartitions(preferenceToggle));
    }
}
