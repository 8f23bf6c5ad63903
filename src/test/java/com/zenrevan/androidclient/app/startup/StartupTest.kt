/*
 * Follows a fresh install from the package's launch intent. StartupActivity must hand over to
 * MainActivity and finish, and the nav host of MainActivity must then show only the
 * WelcomeFragment. The Config annotation makes Robolectric build NkProductionApp as the
 * Application.
 */
package com.zenrevan.androidclient.app.startup

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.credential.welcome.WelcomeFragment
import com.zenrevan.androidclient.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app as a device starts it: its Application, the launcher activity, then the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class StartupTest {

    @Test
    fun aFreshInstallStartsOnTheWelcomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The intent is resolved from the manifest, so the test starts the same activity a
        // launcher would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val startup = Robolectric.buildActivity(StartupActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // The next activity is started asynchronously, so the main looper runs until the
        // application's shadow records a started intent.
        idleUntil { shadowOf(app).nextStartedActivity.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(startup.isFinishing)

        // Robolectric only records started intents, so MainActivity is built here from the
        // captured one.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val host = main.supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment
        idleUntil { host.childFragmentManager.fragments.any { it is WelcomeFragment } }
        // single also checks that no other destination is stacked under the welcome screen.
        assertTrue(host.childFragmentManager.fragments.single() is WelcomeFragment)
    }
}
