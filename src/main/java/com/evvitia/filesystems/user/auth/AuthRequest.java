/*
 * Base for requests that a waiting thread hands to observers. Each owns a DeferredResult: complete
 * fills it with a non-null string, await waits for it, and isDone reports whether it is filled.
 */
package com.evvitia.filesystems.user.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.async.DeferredResult;

public abstract class AuthRequest extends Exception {
   private final DeferredResult deferredResult;

   private AuthRequest() {
      super("AuthRequest");
      this.deferredResult = new DeferredResult();
   }

   public boolean isDone() {
      return this.deferredResult.isCompleted();
   }

   public void complete(String result) {
      Intrinsics.checkNotNullParameter(result, "result");
      this.deferredResult.complete(result);
   }

   public String await() {
      return (String)this.deferredResult.waitResult();
   }

   /**
    * The marker is ignored; subclasses reach the private constructor only through here.
    */
   public AuthRequest(DefaultConstructorMarker marker) {
      this();
   }
}
