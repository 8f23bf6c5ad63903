/*
 * Signals that a partition is read only and keeps that Partition, rejected if null, so handlers
 * can see which one through getPartition.
 */
package com.evvitia.filesystems.partitions;

import app.partition.Partition;
import kotlin.jvm.internal.Intrinsics;

public final class PartitionReadOnlyException extends PartitionException {
   private final Partition partition;

   public PartitionReadOnlyException(Partition partition) {
      super("Partition is read only", null);
      Intrinsics.checkNotNullParameter(partition, "partition");
      this.partition = partition;
   }

   public final Partition getPartition() {
      return this.partition;
   }
}
