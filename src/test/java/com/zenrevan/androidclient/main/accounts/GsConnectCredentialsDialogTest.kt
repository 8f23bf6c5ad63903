/*
 * Drives the home menu item that links a further account's devices, through the credentials
 * dialog, with a first account signed in and a second one signed up. MainTabs holds the activity;
 * its at waits for a destination and returns the fragment, and its menu presses a top app bar
 * item. A wrong password has to show as the field's error, and the right one has to check the menu
 * item and list the second account's device.
 */
package com.zenrevan.androidclient.main.accounts

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.evvitia.lib_util.SibErrorInfo
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.lib.NoklLib
import com.zenrevan.androidclient.signInToAccountOfOldPhone
import com.zenrevan.androidclient.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.recyclerview.widget.RecyclerView
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.title
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home menu's connect account devices item opens the credentials dialog: a wrong password is shown; the second account it links lists its devices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class GsConnectCredentialsDialogTest {
    private val app = startedApp()

    @Test
    fun theHomeMenuLinksASecondAccount() {
        // Bob's account, with its device "Bob phone", is signed up before Ann signs in, so the
        // dialog links an account other than the current one.
        NoklLib.SignUpUserAccount("bob@example.com", "secret2", "secret2", "Bob phone", SibErrorInfo())
        app.signInToAccountOfOldPhone()
        val tabs = MainTabs()
        tabs.at(ViewIds.nfMain)
        val shown = tabs.activity.topAppBar.menu.findItem(ViewIds.miShowGoodSyncDevices)
        // Unchecked before any account's devices have been linked.
        assertFalse(shown.isChecked)
        tabs.menu(ViewIds.miShowGoodSyncDevices)
        val dialog = (tabs.at(ViewIds.ndGsConnectBasicAuth) as DialogFragment).dialog as AlertDialog
        val email = dialog.findViewById<EditText>(ViewIds.etEmail)!!
        // The field is filled in after the dialog opens, with the signed-in account's email.
        idleUntil { email.text.isNotEmpty() }
        assertEquals("ann@example.com", email.text.toString())
        email.setText("bob@example.com")
        val password = dialog.findViewById<TextInputLayout>(ViewIds.ilPassword)!!
        // Bob signed up with "secret2", so this password is wrong.
        password.editText!!.setText("secret1")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The error shows on the password field once the sign-in attempt fails.
        idleUntil { password.error != null }
        assertEquals("Wrong password", password.error.toString())
        password.editText!!.setText("secret2")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tabs.at(ViewIds.nfMain)
        // Linking checks the menu item, which then shows the linked devices list.
        idleUntil { shown.isChecked }
        val devices = tabs.activity.findViewById<RecyclerView>(ViewIds.rvGoodSyncDevices)
        idleUntil { devices.rows().isNotEmpty() }
        // Only the linked account's device is listed.
        assertEquals(listOf("Bob phone"), devices.rows().map { it.title() })
    }
}
