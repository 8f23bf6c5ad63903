package app.settings

import javax.inject.Inject

/**
 * App-wide settings that the initializer holds from the start; the values themselves live in
 * NoklPreferences.
 */
class AppSettings @Inject constructor()
