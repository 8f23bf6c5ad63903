/*
 * Signals that access to a document partition is denied, and keeps the path involved (rejected if
 * null) for handlers to read through getPath.
 */
package com.evvitia.filesystems.partitions;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentPartitionAccessDeniedException extends PartitionException {
   private final String path;

   public DocumentPartitionAccessDeniedException(String path) {
      super("Access to a document partition is denied", null);
      Intrinsics.checkNotNullParameter(path, "path");
      this.path = path;
   }

   public final String getPath() {
      return this.path;
   }
}
