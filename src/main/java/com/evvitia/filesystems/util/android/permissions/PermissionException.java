/*
 * Base for permission errors; subclasses reach the private message-only constructor through the
 * public one, whose marker is unused.
 */
package com.evvitia.filesystems.util.android.permissions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PermissionException extends Exception {
   private PermissionException(String message) {
      super(message);
   }

   public PermissionException(String message, DefaultConstructorMarker marker) {
      this(message);
   }
}
