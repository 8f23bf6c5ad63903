/*
 * Lists the kinds of storage partition, each paired with a fixed display label from getLabel, for
 * example "SD Card" for SD_CARD.
 */
package com.evvitia.filesystems.partitions;

public enum PartitionType {
   DEVICE_STORAGE("Device Storage"),
   SD_CARD("SD Card"),
   WRITABLE_FOLDER("Writable Folder"),
   USB_DEVICE("USB Device"),
   ROOT("Root FS");

   private final String label;

   private PartitionType(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }
}
