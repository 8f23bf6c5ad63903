package com.evvitia.filesystems.util.log

/** Short names of the logger's info and error calls. */
fun AppLogger.i(tag: String, message: String) = logInfo(tag, message)

fun AppLogger.w(tag: String, message: String, throwable: Throwable?) = logError(tag, message, throwable)

fun AppLogger.r(tag: String, message: String) = recordError(tag, message, null)
