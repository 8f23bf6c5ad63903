package com.zenrevan.androidclient.credential

import app.otp.OtpDialogArgs
import com.zenrevan.androidclient.mainGraphController
import app.resources3.ViewIds
import com.evvitia.filesystems.util.navigation.ReferenceArgument
import com.zenrevan.androidclient.credential.login.LoginNavigation
import com.zenrevan.androidclient.credential.welcome.WelcomeNavigation
import com.zenrevan.androidclient.main.MainNavigationArgs
import com.zenrevan.androidclient.options.SettingsMenuItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account and settings screens' directions, taken through the app's nav graph. */
@RunWith(RobolectricTestRunner::class)
class AccountNavigationTest {
    private val controller = mainGraphController()

    private val current get() = controller.currentDestination!!.id

    @Test
    fun welcomeLeadsToSignInSignUpAndHome() {
        controller.navigate(MainNavigationArgs.landing())
        assertEquals(ViewIds.nfWelcome, current)
        controller.navigate(WelcomeNavigation.actions.loginAction())
        assertEquals(ViewIds.nfLogin, current)
        controller.navigate(LoginNavigation.destinations.toRegister())
        assertEquals(ViewIds.nfRegister, current)
        // Sign-up took sign-in's place: back returns to the welcome screen.
        controller.popBackStack()
        assertEquals(ViewIds.nfWelcome, current)
        controller.navigate(WelcomeNavigation.actions.mainAction())
        assertEquals(ViewIds.nfMain, current)
        assertNull(controller.previousBackStackEntry)
    }

    @Test
    fun signInHandsTheCodeRequestAndTheDeviceTitleOn() {
        val request = ReferenceArgument(7)
        controller.navigate(LoginNavigation.destinations.toRequest(request))
        assertEquals(ViewIds.ndOtp, current)
        assertEquals(request, OtpDialogArgs.fromBundle(controller.currentBackStackEntry!!.arguments!!).request)
        controller.navigate(LoginNavigation.destinations.toTitle("Log in"))
        assertEquals(ViewIds.nfShareDevice, current)
        assertEquals("Log in", controller.currentBackStackEntry!!.arguments!!.getString("title"))
    }

    @Test
    fun settingsOpenFromHomeAndLeadToTheirScreens() {
        controller.navigate(MainNavigationArgs.settings())
        assertEquals(ViewIds.nfPreferences, current)
        controller.navigate(SettingsMenuItems.FACTORY.deviceNameItem)
        assertEquals(ViewIds.ndDeviceName, current)
        controller.navigate(SettingsMenuItems.FACTORY.supportTicketItem)
        assertEquals(ViewIds.nfSupportTicket, current)
        controller.navigate(SettingsMenuItems.FACTORY.aboutItem)
        assertEquals(ViewIds.nfAbout, current)
        // After logging out, the settings hand over to the welcome screen alone.
        controller.navigate(SettingsMenuItems.FACTORY.defaultItem)
        assertEquals(ViewIds.nfWelcome, current)
        assertNull(controller.previousBackStackEntry)
    }
}
