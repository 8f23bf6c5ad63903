/*
 * Auth request with no fields; its answer arrives through complete.
 */
package com.evvitia.filesystems.user.auth;

public final class UserAccountBasicAuthRequest extends AuthRequest {
   public UserAccountBasicAuthRequest() {
      super(null);
   }
}
