/*
 * Backs a property of a preference-supported type by picking the getter and setter at runtime.
 * Reads choose by the default value's type, and writes choose by the written value's type. Int,
 * String, Long, Float, Boolean and string Set are handled, and any other type throws
 * UnsupportedOperationException.
 */
package com.evvitia.filesystems.util.app.preferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrimitivePreference<T>(private val defaultValue: T, private val key: String) :
    ReadWriteProperty<BasePreferences, T> {

    private fun readPrimitive(thisRef: BasePreferences): Any? {
        val preferences = thisRef.preferences()
        // A null default matches no branch and throws.
        return when (defaultValue) {
            is Int -> preferences.getInt(key, defaultValue)
            is String -> preferences.getString(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String>)
            else -> throw UnsupportedOperationException("Unsupported type of preference")
        }
    }

    private fun writePrimitive(value: Any?, thisRef: BasePreferences) {
        // The written value's type picks the setter, so writing null throws.
        when (value) {
            is Int -> thisRef.edit { putInt(key, value) }
            is String -> thisRef.edit { putString(key, value) }
            is Long -> thisRef.edit { putLong(key, value) }
            is Float -> thisRef.edit { putFloat(key, value) }
            is Boolean -> thisRef.edit { putBoolean(key, value) }
            is Set<*> -> thisRef.edit { putStringSet(key, value as Set<String>) }
            else -> throw UnsupportedOperationException("Unsupported type of preference")
        }
    }

    override fun getValue(thisRef: BasePreferences, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return readPrimitive(thisRef) as T
    }

    override fun setValue(thisRef: BasePreferences, property: KProperty<*>, value: T) {
        writePrimitive(value, thisRef)
    }
}
