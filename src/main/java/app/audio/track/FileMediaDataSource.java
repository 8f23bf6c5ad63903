/*
 * Wraps an OperationStream of known length as an Android MediaDataSource, serving reads at
 * arbitrary positions and closing the stream when the source is closed.
 */
package app.audio.track;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaDataSource;

import app.transfer.OperationStream;

public final class FileMediaDataSource extends MediaDataSource {
    private final OperationStream file;
    private final long size;

    public FileMediaDataSource(OperationStream file, long size) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.size = size;
    }

    public void close() {
        this.file.close();
    }

    public long getSize() {
        return this.size;
    }

    public int readAt(long position, byte[] buffer, int offset, int size) {
        // Returns -1 at or past the fixed size to signal end of data. Below that, the read is
        // handed to OperationStream.read, with the count and buffer offset reordered into that
        // method's argument order.
        if (position >= getSize()) {
            return -1;
        }
        OperationStream operationStream = this.file;
        Intrinsics.checkNotNull(buffer);
        return operationStream.read(position, size, buffer, offset);
    }
}
