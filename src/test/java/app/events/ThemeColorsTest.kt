/*
 * Checks ThemeColors under Robolectric. formatTime renders milliseconds as clock time, and
 * formatSize chooses a unit and a number of decimals. getColor resolves an id either as a colour
 * resource or, through the given context's theme, as an attribute.
 */
package app.events

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Formatting of media times and sizes, and colours given as theme attributes or colour resources. */
@RunWith(RobolectricTestRunner::class)
class ThemeColorsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun mediaTimesAreElapsedMinutesAndSeconds() {
        // 999 ms truncates to 0 s and 83,000 ms is 1 min 23 s; only 3,661,000 ms, which is 1 h 1
        // min 1 s, adds an hours field, unpadded.
        assertEquals("00:00", ThemeColors.formatTime(999L))
        assertEquals("01:23", ThemeColors.formatTime(83_000L))
        assertEquals("1:01:01", ThemeColors.formatTime(3_661_000L))
    }

    @Test
    fun sizesAreShownInTheLargestFittingUnit() {
        assertEquals("512 B", ThemeColors.formatSize(context, 512L, false))
        // 1,500,000 bytes come out as 1.50 MB, so a megabyte is 1,000,000 bytes here; passing true
        // drops the second decimal.
        assertEquals("1.50 MB", ThemeColors.formatSize(context, 1_500_000L, false))
        assertEquals("1.5 MB", ThemeColors.formatSize(context, 1_500_000L, true))
    }

    @Test
    fun aColourIdIsReadAsTheColourAndAnAttributeThroughTheTheme() {
        // The attribute case needs a theme; AppCompat Light supplies colorAccent.
        val themed = ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val colorRes = androidx.appcompat.R.color.abc_primary_text_material_dark
        assertEquals(ContextCompat.getColor(themed, colorRes), ThemeColors.getColor(colorRes, themed))

        val attrColor = ThemeColors.getColor(androidx.appcompat.R.attr.colorAccent, themed)
        assertEquals(ContextCompat.getColor(themed, androidx.appcompat.R.color.accent_material_light), attrColor)
        // Rules out both sides being 0, which would let the previous check pass with no colour
        // resolved.
        assertNotEquals(0, attrColor)
    }
}
