/*
 * Read-only snapshot of a transfer: byte totals, time left, percent, current file paths, any
 * conflict and new copy names.
 */
package app.transfer;

import app.conflict.ConflictResult;

import java.util.List;

public interface TransferProgress {
  long getTotalBytes();

  long getTotalBytesDone();

  long getSecondsLeft();

  ConflictResult getCurrentConflict();

  int getTotalProgressPercent();

  String getCurrentFilePath();

  String getCurrentFileName();

  String getCurrentParentPath();

  List<String> getNewCopiesNames();
}
