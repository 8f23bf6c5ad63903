/*
 * One-time-code request that AuthProgress.onOTPRequest builds from a title, a prompt, the owning
 * AuthProgress and a first-request flag. Observers read these fields and complete the request with
 * the entered code. The thread blocked in onOTPRequest then returns that code.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.Intrinsics;

public final class OtpRequest extends AuthRequest {
   private final String title;
   private final String prompt;
   private final AuthProgress authProgress;
   /**
    * Copied from the owning AuthProgress at construction; later requests from the same instance
    * get false.
    */
   private final boolean firstRequest;

   public OtpRequest(String title, String prompt, AuthProgress authProgress, boolean firstRequest) {
      super(null);
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(prompt, "prompt");
      Intrinsics.checkNotNullParameter(authProgress, "authProgress");
      this.title = title;
      this.prompt = prompt;
      this.authProgress = authProgress;
      this.firstRequest = firstRequest;
   }

   public final AuthProgress getAuthProgress() {
      return this.authProgress;
   }

   /** Still waiting for the code that the user types in. */
   public final boolean isInputRequired() {
      return !isDone();
   }

   public final boolean isFirstRequest() {
      return this.firstRequest;
   }

   public final String getPrompt() {
      return this.prompt;
   }
}
