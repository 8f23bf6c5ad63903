package credentials

/** What the user signs in with: the account's email (or id), the password and this device's name. */
data class SignInArgs(val userIdOrEmail: String, val password: String, val deviceName: String)
