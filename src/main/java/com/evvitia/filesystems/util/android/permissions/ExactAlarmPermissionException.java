/*
 * Permission error with a fixed message about scheduling actions; it holds no other state.
 */
package com.evvitia.filesystems.util.android.permissions;

public final class ExactAlarmPermissionException extends PermissionException {
   public ExactAlarmPermissionException() {
      super("Permission is required to schedule actions in Android 12+", null);
   }
}
