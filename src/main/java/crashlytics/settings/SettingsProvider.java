package crashlytics.settings;

import com.google.firebase.crashlytics.internal.settings.c_2;

import tasks.TaskContext;

/**
 * Implementations supply a TaskContext store alongside the value returned by getSettings.
 */
public interface SettingsProvider {
    TaskContext getSettingsStore();

    c_2 getSettings();
}
