package com.evvitia.filesystems.util.lifecycle

import com.evvitia.lib_util.SibErrorInfo

fun SibErrorInfo.isOtpRequired(): Boolean {
    return sibErrorType == SibErrorInfo.SibErrorType.AUTH_NEED_OTP ||
            message.contains("one time password", true)
}

fun SibErrorInfo.isPasswordError(): Boolean {
    // && binds tighter than ||, so AUTH_REJECT always matches, while a "password" message matches
    // only when no OTP is required.
    return sibErrorType == SibErrorInfo.SibErrorType.AUTH_REJECT ||
            message.contains("password", true) && !isOtpRequired()
}

fun SibErrorInfo.isPermissionDenied(): Boolean {
    return sibErrorType == SibErrorInfo.SibErrorType.ACCESS_DENIED ||
            message.contains("permission", true)
}
