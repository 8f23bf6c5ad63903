/*
 * Signals, with a fixed message and no other state, that a folder cannot be accessed.
 */
package com.evvitia.filesystems.partitions;

public final class InaccessiblePathException extends PartitionException {
   public InaccessiblePathException() {
      super("Access to this folder is denied in Android 11+", null);
   }
}
