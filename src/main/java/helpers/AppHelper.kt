package helpers

import android.app.Application

/**
 * The application, handed to what asks for it through AppModule2.provideAppHelper.
 */
class AppHelper(val app: Application)
