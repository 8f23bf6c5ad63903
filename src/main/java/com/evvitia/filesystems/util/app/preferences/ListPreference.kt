/*
 * Backs an ordered list of strings with a preference by storing it as a string set, tagging each
 * entry with its position and rebuilding the order on read.
 */
package com.evvitia.filesystems.util.app.preferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ListPreference(private val defaultValue: List<String>, private val key: String) :
    ReadWriteProperty<BasePreferences, List<String>> {

    // Entries are stored as "index|value" so that the order survives the string set.
    private fun readStringList(thisRef: BasePreferences): List<String> {
        return (thisRef.preferences().getStringSet(key, toStringSet(defaultValue)) as Set<String>)
            .let {
                if (it.isEmpty()) return emptyList()
                val tmpArray = arrayOfNulls<String>(it.size)
                for (rawStr in it) {
                    // A missing '|' or a non-numeric prefix gives a null index, and any such entry
                    // makes the whole read return an empty list.
                    val index = rawStr.substringBefore('|', missingDelimiterValue = "").toIntOrNull()
                    if (index == null || index < 0) return emptyList()
                    val str = rawStr.substringAfter('|', missingDelimiterValue = "")
                    if (str.isEmpty()) return emptyList()
                    tmpArray[index] = str
                }
                // Gaps left null are dropped; e.g. {"1|b","0|a"} fills slots [a, b] and returns
                // [a, b].
                return tmpArray.filterNotNull().toList()
            }
    }

    private fun toStringSet(list: List<String>): Set<String> =
        list.filter { it.isNotEmpty() }.mapIndexed { index, s -> "$index|$s" }.toSet()

    private fun writeStringList(list: List<String>, thisRef: BasePreferences) {
        thisRef.edit { putStringSet(key, toStringSet(list)) }
    }

    override fun getValue(thisRef: BasePreferences, property: KProperty<*>): List<String> {
        return readStringList(thisRef)
    }

    override fun setValue(thisRef: BasePreferences, property: KProperty<*>, value: List<String>) {
        writeStringList(value, thisRef)
    }

    companion object
}
