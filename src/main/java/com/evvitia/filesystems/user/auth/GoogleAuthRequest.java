/*
 * Auth request holding a client id and a DRIVE or PHOTOS target.
 * AuthProgress.requestGoogleAuthCode builds it, posts it, then blocks until it is completed with a
 * string.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleAuthRequest extends AuthRequest {
   private final String clientId;
   private final GoogleAuthRequest.GoogleFsType fsType;

   public GoogleAuthRequest(String clientId, GoogleAuthRequest.GoogleFsType googleFsType) {
      super(null);
      Intrinsics.checkNotNullParameter(clientId, "clientId");
      Intrinsics.checkNotNullParameter(googleFsType, "googleFsType");
      this.clientId = clientId;
      this.fsType = googleFsType;
   }

   public static enum GoogleFsType {
      DRIVE,
      PHOTOS;
   }
}
