package com.evvitia.filesystems.util.async

import kotlin.properties.ReadWriteProperty

/** The observable's value as a delegated property; setting it notifies the observers. */
fun <T> PublicObservable<T>.valueDelegate(): ReadWriteProperty<Any, T> = asMutableObservable()
