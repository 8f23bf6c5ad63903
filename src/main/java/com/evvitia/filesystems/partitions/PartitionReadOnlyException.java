package com.evvitia.filesystems.partitions;

import app.partition.Partition;
import L4.i_2;

/**
 * Holds the read-only Partition object itself, not a path, for callers to inspect.
 */
public final class PartitionReadOnlyException extends PartitionException {
   private final Partition partition;

   public PartitionReadOnlyException(Partition partition) {
      i_2.f(partition, "partition");
      super("Partition is read only", null);
      this.partition = partition;
   }

   public final Partition getPartition() {
      return this.partition;
   }
}
