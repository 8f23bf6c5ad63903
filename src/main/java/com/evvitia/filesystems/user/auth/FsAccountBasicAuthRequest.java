/*
 * Auth request tied to an account id and an error message, both checked for null. It adds no
 * behaviour to the base wait-and-complete cycle.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.Intrinsics;

public final class FsAccountBasicAuthRequest extends AuthRequest {
   private final String accountId;
   private final String errorMessage;

   public FsAccountBasicAuthRequest(String accountId, String errorMessage) {
      super(null);
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
      this.accountId = accountId;
      this.errorMessage = errorMessage;
   }
}
