/*
 * Signals, with a fixed message and no fields, that writing to external storage needs a
 * permission.
 */
package com.evvitia.filesystems.partitions;

public final class LinuxPartitionAccessDeniedException extends PartitionException {
   public LinuxPartitionAccessDeniedException() {
      super("Required permission to write to external storage", null);
   }
}
