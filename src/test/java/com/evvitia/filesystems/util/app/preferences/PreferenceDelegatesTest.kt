/*
 * Writes a list, an enum and a string through BasePreferences delegates on one Prefs object, then
 * reads them through a second object on the same "test" store.
 */
package com.evvitia.filesystems.util.app.preferences

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Saved preferences read back as written: a list keeps its order, an enum its constant. */
@RunWith(RobolectricTestRunner::class)
class PreferenceDelegatesTest {
    private enum class Mode { List, Grid }

    private class Prefs : BasePreferences("test", RuntimeEnvironment.getApplication()) {
        var folders by ListPreference(emptyList(), "folders")
        var mode by EnumPreference(Mode.List, Mode.values(), "mode")
        var size by PrimitivePreference("250", "size")
    }

    @Test
    fun valuesReadBackAsWritten() {
        val prefs = Prefs()
        // The assertion below expects the empty entry to be dropped on reading, and "/a|x" to come
        // back whole despite its bar.
        prefs.folders = listOf("/b", "", "/a|x", "/c")
        prefs.mode = Mode.Grid
        prefs.size = "500"

        // A separate object, so the reads do not go through the instance that wrote the values.
        val again = Prefs()
        assertEquals(listOf("/b", "/a|x", "/c"), again.folders)
        assertEquals(Mode.Grid, again.mode)
        assertEquals("500", again.size)
    }
}
