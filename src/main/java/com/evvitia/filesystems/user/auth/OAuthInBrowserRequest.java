package com.evvitia.filesystems.user.auth;

import L4.i_2;

/**
 * Published on AuthProgress's static stream, not on a per-instance one.
 */
public final class OAuthInBrowserRequest extends AuthRequest {
   private final String url;

   public OAuthInBrowserRequest(String url) {
      i_2.f(url, "url");
      super(null);
      this.url = url;
   }
}
