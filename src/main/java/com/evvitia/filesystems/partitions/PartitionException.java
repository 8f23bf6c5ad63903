/*
 * Base for partition access errors: each subclass passes its message up and is reported with the
 * ACCESS_DENIED error type.
 */
package com.evvitia.filesystems.partitions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.evvitia.lib_util.SibErrorInfo;

public abstract class PartitionException extends SibErrorInfo {
   private PartitionException(String message) {
      super(message, SibErrorType.ACCESS_DENIED);
   }

   /**
    * The marker argument is ignored; subclasses reach the private constructor only through here.
    */
   public PartitionException(String message, DefaultConstructorMarker marker) {
      this(message);
   }
}
