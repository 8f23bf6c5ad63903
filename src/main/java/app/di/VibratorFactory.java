package app.di;

import android.app.Application;
import android.os.Vibrator;

public abstract class VibratorFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts to Vibrator.
     */
    public static Vibrator provideVibrator(AppModule appModule, Application application) {
        return (Vibrator) w4.d_2.d(appModule.provideVibrator(application));
    }
}
