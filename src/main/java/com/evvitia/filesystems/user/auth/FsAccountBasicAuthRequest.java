package com.evvitia.filesystems.user.auth;

import L4.i_2;

/**
 * Carries an account id and an error message alongside the awaited result.
 */
public final class FsAccountBasicAuthRequest extends AuthRequest {
   private final String accountId;
   private final String errorMessage;

   public FsAccountBasicAuthRequest(String accountId, String errorMessage) {
      i_2.f(accountId, "accountId");
      i_2.f(errorMessage, "errorMessage");
      super(null);
      this.accountId = accountId;
      this.errorMessage = errorMessage;
   }
}
