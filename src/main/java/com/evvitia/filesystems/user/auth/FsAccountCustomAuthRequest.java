/*
 * Auth request tied to one account id, checked for null; waiting and completion come unchanged
 * from AuthRequest.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.Intrinsics;

public final class FsAccountCustomAuthRequest extends AuthRequest {
   private final String accountId;

   public FsAccountCustomAuthRequest(String accountId) {
      super(null);
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      this.accountId = accountId;
   }
}
