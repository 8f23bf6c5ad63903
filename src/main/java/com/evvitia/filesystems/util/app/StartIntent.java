/*
 * UI action carrying an Intent to start, an optional boxed request code and a Type tag. The
 * shorter constructors fill the gaps, so a missing code becomes null and a missing type becomes
 * Unspecified.
 */
package com.evvitia.filesystems.util.app;

import app.events.UiAction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

public final class StartIntent extends UiAction {
   private final Intent intent;
   private final Integer requestCode;
   private final Type intentType;

   // Bit 2 of the mask leaves requestCode unset, bit 4 falls back to Type.Unspecified
   public StartIntent(Intent intent, Integer requestCode, Type intentType, int mask, DefaultConstructorMarker marker) {
      // Example: mask 6 gives requestCode null and intentType Unspecified, whatever was passed;
      // mask 0 keeps both arguments.
      this(intent, (mask & 2) != 0 ? null : requestCode, (mask & 4) != 0 ? Type.Unspecified : intentType);
   }

   public StartIntent(Intent intent) {
      this(intent, null);
   }

   public StartIntent(Intent intent, Integer requestCode) {
      this(intent, requestCode, Type.Unspecified);
   }

   /**
    * requestCode is boxed so it can be absent; only intent and intentType go through Intrinsics.checkNotNullParameter.
    */
   public StartIntent(Intent intent, Integer requestCode, Type intentType) {
      // The checks run after super, so a null intent or intentType throws before any field is
      // assigned.
      super(null);
      Intrinsics.checkNotNullParameter(intent, "intent");
      Intrinsics.checkNotNullParameter(intentType, "intentType");
      this.intent = intent;
      this.requestCode = requestCode;
      this.intentType = intentType;
   }

   public final Intent getIntent() {
      return this.intent;
   }

   public final Integer getRequestCode() {
      return this.requestCode;
   }

   public static enum Type {
      OpenFile,
      Unspecified;
   }
}
