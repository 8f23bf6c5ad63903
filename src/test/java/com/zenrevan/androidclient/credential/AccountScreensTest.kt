/*
 * Runs the account screens of MainActivity on a started NkProductionApp. NoklLib creates accounts
 * and signs them out directly, so each test begins at the welcome or sign-in screen. Small View
 * helpers fill fields, click buttons and read field errors and tvError. idleUntil waits for each
 * screen or message before it is checked. One-time codes are read from outbox.txt in the server
 * profile folder. The device name that results is checked through userAccountStorage.
 */
package com.zenrevan.androidclient.credential

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.lib_util.SibErrorInfo
import com.google.android.material.textfield.TextInputLayout
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.R
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.lib.NoklLib
import com.zenrevan.androidclient.startedApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The welcome screen, signing in and up from it, the one-time code of a new device, and naming the device after. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class AccountScreensTest {
    private val app = startedApp()
    /**
     * The tests read the signed-in account and the default device id back from this storage.
     */
    private val storage = app.initializer.userAccountStorage

    private fun View.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    /**
     * Returns null while the field shows no error, so waits can test for a message appearing.
     */
    private fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Fills the sign-in screen and signs in; returns the screen once [done] (a failed attempt shows its error). */
    private fun MainTabs.signIn(email: String, password: String, done: (View) -> Boolean = { true }) =
        at(ViewIds.nfLogin).requireView().apply {
            fill(ViewIds.etLoginOrEmail to email, ViewIds.etPassword to password)
            findViewById<View>(ViewIds.btSignIn).performClick()
            // The caller's done decides when the attempt has settled. The default true does not
            // wait for any message, and the caller then waits for the next screen with at.
            idleUntil { done(this) }
        }

    /** The app as it starts signed out. */
    private fun welcome() = MainTabs().apply { at(ViewIds.nfWelcome) }

    /** The sign-in screen of the app as it starts signed out, once [email]'s account was made on [device]. */
    private fun signInOnceAccountMadeOn(device: String, email: String = "ann@example.com") = welcome().apply {
        // The account is made and then signed out through the library. The app thus meets an
        // existing account registered under the name device.
        NoklLib.SignUpUserAccount(email, "secret1", "secret1", device, SibErrorInfo())
        NoklLib.SignOutUserAccount()
        click(ViewIds.btSignIn)
    }

    /**
     * The code is the last six characters of the last non-empty line. A line ending in 123456
     * gives "123456".
     */
    private fun sentCode() = File(app.initializer.folders.serverProfileDir, "outbox.txt").readLines().last { it.isNotEmpty() }.takeLast(6)

    @Test
    fun theWelcomeScreenOpensSignUpAndItsSkipIsRemembered() {
        val tabs = welcome()
        assertEquals(View.GONE, tabs.activity.bottomNavBar.visibility)
        tabs.click(ViewIds.btSignUp)
        tabs.at(ViewIds.nfRegister)
        // Back from sign-up returns to the welcome screen, where skipWelcome can then run.
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.skipWelcome()
        // Home alone: back leaves the app.
        assertEquals(View.VISIBLE to null, tabs.activity.bottomNavBar.visibility to tabs.host.navController.previousBackStackEntry)

        // The next start goes straight to the home screen.
        MainTabs().at(ViewIds.nfMain)
    }

    @Test
    fun signInShowsFieldErrorsThenTheDeviceIsNamedAndSharedThenHomeOpens() {
        // Here the account is made under this device's own id, so signing in goes straight to
        // naming the device without a one-time code.
        val tabs = signInOnceAccountMadeOn(storage.computerIdOrDefault)
        val invalid = "Invalid email"
        // The field error appears for a login that has no domain.
        assertEquals(invalid, tabs.signIn("ann", "secret1") { it.error(ViewIds.ilLoginOrEmail) == invalid }.error(ViewIds.ilLoginOrEmail))
        // A wrong password sets the field error and also the general message in tvError.
        val login = tabs.signIn("ann@example.com", "secret2") { it.error(ViewIds.ilPassword) != null }
        assertEquals(listOf("Wrong password", app.getString(R.string.valid_password_required)), listOf(login.error(ViewIds.ilPassword), login.text(ViewIds.tvError)))
        // Spaces around the email are expected to be ignored, because this attempt must reach the
        // device screen.
        tabs.signIn(" ann@example.com ", "secret1")

        val screen = tabs.at(ViewIds.nfShareDevice).requireView()
        // The name field is filled asynchronously, so the test waits for it before comparing it
        // with the default id.
        idleUntil { screen.text(ViewIds.etDeviceName).isNotEmpty() }
        assertEquals(storage.computerIdOrDefault, screen.text(ViewIds.etDeviceName))
        // A blank name is refused, and says why.
        screen.fill(ViewIds.etDeviceName to " ")
        tabs.click(ViewIds.btNext)
        idleUntil { screen.text(ViewIds.tvError).isNotEmpty() }
        assertEquals(app.getString(R.string.error_device_name_empty), screen.text(ViewIds.tvError))
        screen.fill(ViewIds.etDeviceName to "Tablet")
        // Sharing checked is expected to set startServerAfterAppStartup, as asserted below.
        screen.findViewById<CheckBox>(ViewIds.cbShare).isChecked = true
        tabs.click(ViewIds.btNext)
        tabs.at(ViewIds.nfMain)
        assertEquals("Tablet", storage.currentUserAccount?.computerId)
        assertEquals(true, app.initializer.preferences.startServerAfterAppStartup)
    }

    @Test
    fun onANewDeviceAWrongCodeIsToldAndTheNewCodeSignsIn() {
        val tabs = signInOnceAccountMadeOn("Old phone")
        tabs.signIn("ann@example.com", "secret1")
        val dialog = tabs.at(ViewIds.ndOtp).requireView()
        idleUntil { dialog.text(ViewIds.tvMessage).contains("ann@example.com") }
        val type = { code: String ->
            for (digit in code) dialog.findViewById<ViewGroup>(ViewIds.lPinPad).children.first { (it as? Button)?.text == digit.toString() }.performClick()
        }

        val first = sentCode()
        // Types a code that is sure to differ from the one sent.
        type(if (first == "000000") "111111" else "000000")
        // A wrong code must cause a new code to be sent and the entry field to be cleared, so both
        // are awaited.
        idleUntil { sentCode() != first && dialog.text(ViewIds.etOtp).isEmpty() }
        assertEquals(app.getString(R.string.otp_incorrect), dialog.text(ViewIds.tvError))
        type(sentCode())
        tabs.at(ViewIds.nfShareDevice)
        // The account keeps this device's default id rather than the name it was made under.
        assertEquals(storage.computerIdOrDefault, storage.currentUserAccount?.computerId)
    }

    @Test
    fun signUpFromTheSignInScreenShowsATakenEmailAndAMismatchThenMakesTheAccount() {
        // This makes an account with this email, so a sign-up with that email must be refused as
        // taken.
        val tabs = signInOnceAccountMadeOn("Bob phone", "bob@example.com")
        tabs.at(ViewIds.nfLogin)
        tabs.click(ViewIds.btGoToSignUp)
        val screen = tabs.at(ViewIds.nfRegister).requireView()
        // Sign-up took sign-in's place: back returns to the welcome screen.
        assertEquals(ViewIds.nfWelcome, tabs.host.navController.previousBackStackEntry?.destination?.id)
        // Each sign-up fills all four fields and taps the button. The shown predicate waits for
        // the screen's reply.
        val signUp = { email: String, confirmation: String, shown: () -> Boolean ->
            screen.fill(ViewIds.etEmail to email, ViewIds.etPassword to "secret1", ViewIds.etRepeatPassword to confirmation, ViewIds.etUserName to " Ann ")
            tabs.click(ViewIds.btSignUp)
            idleUntil(shown)
        }
        val taken = "An account with this email already exists"
        signUp("bob@example.com", "secret1") { screen.text(ViewIds.tvError) == taken }
        assertEquals(taken, screen.text(ViewIds.tvError))
        // A new email but a mismatched confirmation sets the repeat-password field error and the
        // general message.
        signUp("ann@example.com", "secret2") { screen.error(ViewIds.ilRepeatPassword) != null }
        assertEquals(listOf("The passwords don't match", app.getString(R.string.valid_password_required)), listOf(screen.error(ViewIds.ilRepeatPassword), screen.text(ViewIds.tvError)))
        // The valid attempt passes { true } because its result is the next screen, which at waits
        // for.
        signUp("ann@example.com", "secret1") { true }

        tabs.at(ViewIds.nfShareDevice)
        assertEquals("ann@example.com" to storage.computerIdOrDefault, storage.currentUserAccount?.let { it.email to it.computerId })
    }
}
