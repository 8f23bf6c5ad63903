package com.evvitia.filesystems.user.auth;

import L4.i_2;

public final class GoogleAuthRequest extends AuthRequest {
   private final String clientId;
   private final GoogleAuthRequest.GoogleFsType fsType;

   public GoogleAuthRequest(String clientId, GoogleAuthRequest.GoogleFsType googleFsType) {
      i_2.f(clientId, "clientId");
      i_2.f(googleFsType, "googleFsType");
      super(null);
      this.clientId = clientId;
      this.fsType = googleFsType;
   }

   /**
    * AuthProgress maps fsType 1 to DRIVE and every other code to PHOTOS.
    */
   public static enum GoogleFsType {
      DRIVE,
      PHOTOS;
   }
}
