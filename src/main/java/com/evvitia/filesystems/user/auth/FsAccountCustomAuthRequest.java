package com.evvitia.filesystems.user.auth;

import L4.i_2;

/**
 * Identifies the account by id only; the answer arrives through complete().
 */
public final class FsAccountCustomAuthRequest extends AuthRequest {
   private final String accountId;

   public FsAccountCustomAuthRequest(String accountId) {
      i_2.f(accountId, "accountId");
      super(null);
      this.accountId = accountId;
   }
}
