/*
 * Auth request with no data of its own, only the base completion cycle.
 */
package com.evvitia.filesystems.user.auth;

public final class UnlockRequest extends AuthRequest {
   protected UnlockRequest() {
      super(null);
   }
}
