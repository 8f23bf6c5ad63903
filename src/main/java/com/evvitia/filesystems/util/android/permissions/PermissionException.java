package com.evvitia.filesystems.util.android.permissions;

import L4.f_2;

/**
 * Extends plain Exception, so no SibErrorType is attached, unlike PartitionException.
 */
public abstract class PermissionException extends Exception {
   private PermissionException(String message) {
      super(message);
   }

   public PermissionException(String message, f_2 marker) {
      this(message);
   }
}
