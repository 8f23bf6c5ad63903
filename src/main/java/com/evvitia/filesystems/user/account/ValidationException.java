/*
 * Validation errors for account fields, with one nested subclass each for user name, password,
 * e-mail, device name and password confirmation. Each subclass passes its hint up as the exception
 * message and returns the same text from getHint.
 */
package com.evvitia.filesystems.user.account;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValidationException extends Exception {
   /**
    * Kept separately so getHint returns exactly the string given to the constructor.
    */
   private final String message;

   private ValidationException(String message) {
      super(message);
      this.message = message;
   }

   public final String getHint() {
      return this.message;
   }

   /**
    * The marker is unused; this public constructor is how the nested subclasses reach the private
    * one.
    */
   public ValidationException(String message, DefaultConstructorMarker marker) {
      this(message);
   }

   public static final class UserNameException extends ValidationException {
      public UserNameException(String hint) {
         super(hint, null);
         // The null check runs after super, so a null hint is rejected here, naming the parameter
         // hint.
         Intrinsics.checkNotNullParameter(hint, "hint");
      }
   }

   public static final class PasswordException extends ValidationException {
      public PasswordException(String hint) {
         super(hint, null);
         Intrinsics.checkNotNullParameter(hint, "hint");
      }
   }

   public static final class EmailException extends ValidationException {
      public EmailException(String hint) {
         super(hint, null);
         Intrinsics.checkNotNullParameter(hint, "hint");
      }
   }

   public static final class DeviceNameException extends ValidationException {
      public DeviceNameException(String hint) {
         super(hint, null);
         Intrinsics.checkNotNullParameter(hint, "hint");
      }
   }

   public static final class ConfirmPasswordException extends ValidationException {
      public ConfirmPasswordException(String hint) {
         super(hint, null);
         Intrinsics.checkNotNullParameter(hint, "hint");
      }
   }
}
