/*
 * Translates navigation events into NavController calls or activity finishing for one fragment.
 * observe hooks navigate to a channel's events under the fragment's view lifecycle owner, so it
 * must run once the view exists; navigate then dispatches each event kind.
 */
package com.evvitia.filesystems.util.navigation

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.navigation.BackwardTo
import app.navigation.Close
import app.navigation.NavigateTo
import app.navigation.NavigateUp
import app.navigation.NavigationChannel
import app.navigation.NavigationEvent

class FragmentNavigator(private val fragment: Fragment) {

    private val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    /**
     * Looked up on each access rather than cached.
     */
    private val navController: NavController
        get() = fragment.findNavController()

    fun navigate(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            is NavigateTo -> {
                navigateTo(navigationEvent)
            }
            is NavigateUp -> {
                popBackOrFinish()
            }
            is BackwardTo -> {
                // Pops back to destinationId; inclusive also removes that destination.
                navController.popBackStack(navigationEvent.destinationId, navigationEvent.inclusive)
            }
            is Close -> {
                fragment.activity?.setResult(Activity.RESULT_CANCELED)
                // Cancels the result first, then finishes this activity and those below it in the
                // task sharing its affinity.
                fragment.activity?.finishAffinity()
            }
        }
    }

    // Finishes the hosting activity when there is nothing left to pop.
    fun popBackOrFinish() {
        if (!navController.popBackStack()) {
            fragment.activity?.finish()
        }
    }

    fun navigateTo(event: NavigateTo) {
        navController.navigate(event.directions)
    }

    fun observe(router: NavigationChannel) {
        router.events.observe(viewLifecycleOwner, ::navigate)
    }
}
