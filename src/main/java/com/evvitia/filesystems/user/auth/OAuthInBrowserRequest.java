/*
 * Auth request holding the url that AuthProgress posts on its class-wide channel for opening in a
 * browser.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.Intrinsics;

public final class OAuthInBrowserRequest extends AuthRequest {
   private final String url;

   public OAuthInBrowserRequest(String url) {
      super(null);
      Intrinsics.checkNotNullParameter(url, "url");
      this.url = url;
   }
}
