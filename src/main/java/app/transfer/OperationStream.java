/*
 * Streams a file's bytes in chunks through FileOperations while letting close arrive from another
 * thread. run must be called first: the value countFiles returns becomes the handle that read
 * hands to readChunk. While either call is inside the api, writing is true, so close only marks
 * closed; the busy call then calls close again on return, and the operation is cancelled with a
 * flag saying whether errors were recorded.
 */
package app.transfer;

import kotlin.jvm.functions.Function1;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo;

import java.io.Closeable;

public final class OperationStream implements Closeable {
  private final FileOperations api;
  private final Function1 listener;
  private volatile boolean closed;
  private volatile boolean writing;
  /**
   * -1 means run has not stored a handle, so close then cancels nothing.
   */
  private volatile long handle = -1;
  private volatile String fullUrl = "";
  private final SibErrorInfo errors = new SibErrorInfo();

  public OperationStream(FileOperations api) {
    this(api, null);
  }

  public OperationStream(FileOperations api, Function1 listener) {
    this.api = api;
    this.listener = listener;
  }

  public SibErrorInfo getErrors() {
    return this.errors;
  }

  public void run(FsUrl fileUrl, OperationProgress progress) {
    this.fullUrl = fileUrl.getFullUrl();
    this.writing = true;
    long countFiles = this.api.countFiles(fileUrl, progress);
    this.handle = countFiles;
    this.writing = false;
    progress.throwOnError();
    if (this.closed) {
      close();
    }
  }

  public int read(long position, int size, byte[] buffer, int offset) {
    int i;
    // Non-positive sizes return 0 without reaching the api or listener.
    if (size <= 0) {
      return 0;
    }
    this.writing = true;
    if (this.closed) {
      i = 0;
    } else {
      i = this.api.readChunk(this.handle, position, size, buffer, offset, this.errors);
    }
    this.writing = false;
    Function1 listener = this.listener;
    if (listener != null) {
      listener.invoke(i);
    }
    if (this.closed) {
      close();
    }
    return i;
  }

  @Override
  public void close() {
    this.closed = true;
    if (!this.writing && this.handle != -1) {
      this.api.setOperationCancelled(this.handle, !this.errors.isEmpty());
    }
  }
}
