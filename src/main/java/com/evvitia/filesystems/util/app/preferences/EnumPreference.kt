package com.evvitia.filesystems.util.app.preferences

import preferences.FileMenuArgs
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumPreference(
    private val defaultValue: Enum<*>,
    private val enumValues: Array<Enum<*>>,
    private val key: String
) : ReadWriteProperty<FileMenuArgs, Enum<*>> {
    override fun getValue(thisRef: FileMenuArgs, property: KProperty<*>): Enum<*> {
        val preferences = thisRef.preferences()
        // The value is stored as its ordinal, so reordering the enum constants remaps saved
        // values; an ordinal outside enumValues throws.
        val value = preferences.getInt(key, defaultValue.ordinal)

        return enumValues[value]
    }

    override fun setValue(thisRef: FileMenuArgs, property: KProperty<*>, value: Enum<*>) {
        thisRef.edit { putInt(key, value.ordinal) }
    }
}
