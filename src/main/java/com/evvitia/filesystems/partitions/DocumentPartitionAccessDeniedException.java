package com.evvitia.filesystems.partitions;

import kotlin.jvm.internal.Intrinsics;

/**
 * The message is fixed; the denied location is available only through getPath().
 */
public final class DocumentPartitionAccessDeniedException extends PartitionException {
   private final String path;

   public DocumentPartitionAccessDeniedException(String path) {
      Intrinsics.checkNotNullParameter(path, "path");
      super("Access to a document partition is denied", null);
      this.path = path;
   }

   public final String getPath() {
      return this.path;
   }
}
