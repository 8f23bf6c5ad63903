/*
 * Backs an enum property with a preference, storing the constant's ordinal as an Int and mapping
 * it back through the given values array.
 */
package com.evvitia.filesystems.util.app.preferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumPreference<T : Enum<T>>(
    private val defaultValue: T,
    private val enumValues: Array<T>,
    private val key: String
) : ReadWriteProperty<BasePreferences, T> {
    override fun getValue(thisRef: BasePreferences, property: KProperty<*>): T {
        val preferences = thisRef.preferences()
        // The saved value is the ordinal, so it depends on the enum's declaration order.
        val value = preferences.getInt(key, defaultValue.ordinal)

        return enumValues[value]
    }

    override fun setValue(thisRef: BasePreferences, property: KProperty<*>, value: T) {
        thisRef.edit { putInt(key, value.ordinal) }
    }
}
