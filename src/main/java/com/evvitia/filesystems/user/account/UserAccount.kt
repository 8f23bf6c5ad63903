/*
 * Immutable value holding a signed-in account's user id, email and computer id.
 */
package com.evvitia.filesystems.user.account

data class UserAccount(val userId: String, val email: String,  val computerId: String)
