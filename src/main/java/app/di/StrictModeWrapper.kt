package app.di

import android.app.Application
import com.zenrevan.androidclient.base.SingletonEntryPoint
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The one accessor of the app's singleton component (DaggerAppComponent, which
 * Hilt_NkProductionApp builds): set by init(app) in the application's start, read by everything
 * that injects itself.
 */
object StrictModeWrapper {
    @JvmStatic
    lateinit var appComponent: SingletonEntryPoint
        private set

    @JvmStatic
    fun init(app: Application) {
        appComponent = (app as GeneratedComponentManager<*>).generatedComponent() as SingletonEntryPoint
    }
}
