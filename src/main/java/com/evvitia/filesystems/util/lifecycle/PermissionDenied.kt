package com.evvitia.filesystems.util.lifecycle

import com.evvitia.lib_util.SibErrorInfo

/** [isPermissionDenied] read as a property. */
val SibErrorInfo.isPermissionDenied: Boolean
    get() = isPermissionDenied()
