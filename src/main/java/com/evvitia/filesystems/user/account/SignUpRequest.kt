package com.evvitia.filesystems.user.account

/** A new account as the user enters it, with the name this device gets in it. */
data class SignUpRequest(
    val email: String,
    val password: String,
    val confirmPassword: String,
    val name: String,
    val computerId: String
)
