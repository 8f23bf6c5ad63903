/*
 * Auth request holding no state beyond the base deferred result.
 */
package com.evvitia.filesystems.user.auth;

public final class UserAccountCustomAuthRequest extends AuthRequest {
   public UserAccountCustomAuthRequest() {
      super(null);
   }
}
