package crashlytics.settings;

import com.google.firebase.crashlytics.internal.settings.Settings;

import com.google.android.gms.tasks.Task;

/**
 * Implementations supply a Task store alongside the value returned by getSettings.
 */
public interface SettingsProvider {
    Task getSettingsStore();

    Settings getSettings();
}
