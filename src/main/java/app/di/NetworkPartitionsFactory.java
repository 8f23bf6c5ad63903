package app.di;

import app.settings.PreferenceToggle;

import permissions.PermissionsManager;

public abstract class NetworkPartitionsFactory implements x4.a_2 {
    /**
     * Returns the given PreferenceToggle as a PermissionsManager, through the module.
     */
    public static PermissionsManager provideNetworkPartitions(AppModule2 appModule2, PreferenceToggle preferenceToggle) {
        return (PermissionsManager) w4.d_2.d(appModule2.provideNetworkPartitions(preferenceToggle));
    }
}
