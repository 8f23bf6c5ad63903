/*
 * Static provider bridge: calls AppModule.provideVibrator with the application and throws if it
 * returns null.
 */
package app.di;

import android.app.Application;
import android.os.Vibrator;

public abstract class VibratorFactory implements javax.inject.Provider {
    public static Vibrator provideVibrator(AppModule appModule, Application application) {
        return (Vibrator) dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideVibrator(application));
    }
}
