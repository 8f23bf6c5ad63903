package com.zenrevan.androidclient

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import org.robolectric.RuntimeEnvironment

/** Screens are only recorded on the back stack, not shown. */
@Navigator.Name("fragment")
class RecordedScreens : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
}

/** Dialogs are only recorded on the back stack, not shown. */
@Navigator.Name("dialog")
class RecordedDialogs : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
}

/** A controller on the app's nav graph, for the tests of the directions. */
fun mainGraphController() = NavController(RuntimeEnvironment.getApplication()).apply {
    navigatorProvider.addNavigator(RecordedScreens())
    navigatorProvider.addNavigator(RecordedDialogs())
    setGraph(R.xml.nav_graph_main)
}
