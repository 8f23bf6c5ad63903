package com.evvitia.filesystems.partitions;

import L4.i_2;

/**
 * The message is fixed; the denied location is available only through getPath().
 */
public final class DocumentPartitionAccessDeniedException extends PartitionException {
   private final String path;

   public DocumentPartitionAccessDeniedException(String path) {
      i_2.f(path, "path");
      super("Access to a document partition is denied", null);
      this.path = path;
   }

   public final String getPath() {
      return this.path;
   }
}
