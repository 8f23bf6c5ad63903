package preferences

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

// The settings screen's lookups and listeners. A preference is looked up on first use, once the
// fragment has inflated its hierarchy.

fun <T : Preference> PreferenceFragmentCompat.preferenceByKey(key: String): Lazy<T> =
    lazy { requireNotNull(findPreference<T>(key)) { "No preference $key" } }

fun <T : Preference> PreferenceFragmentCompat.preferenceById(keyRes: Int): Lazy<T> =
    lazy { preferenceByKey<T>(getString(keyRes)).value }

/** The click is consumed. */
fun Preference.setOnPreferenceClick(onClick: () -> Unit) {
    setOnPreferenceClickListener {
        onClick()
        true
    }
}

/** The new value is stored only when onChange returns true. */
fun Preference.setOnPreferenceChange(onChange: (Any?) -> Boolean) {
    setOnPreferenceChangeListener { _, newValue -> onChange(newValue) }
}

/** Hands on the new checked state, which is always stored. */
fun CheckBoxPreference.setOnCheckedChange(onChange: (Boolean) -> Unit) {
    setOnPreferenceChangeListener { _, newValue ->
        onChange(newValue as Boolean)
        true
    }
}
