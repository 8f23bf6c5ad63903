package proxy

import android.os.ProxyFileDescriptorCallback
import android.system.ErrnoException
import android.system.OsConstants
import app.transfer.OperationStream

/**
 * Serves a read-only proxy file descriptor from an opened stream of the library: reads go to the
 * stream at the asked offset, releasing the descriptor closes the stream.
 */
class ProxyFileCallback(private val stream: OperationStream, private val size: Long) : ProxyFileDescriptorCallback() {
    override fun onGetSize(): Long = size

    override fun onRead(offset: Long, size: Int, data: ByteArray): Int {
        val read = stream.read(offset, size, data, 0)
        if (read == 0 && !stream.errors.isEmpty()) throw ErrnoException("onRead", OsConstants.EIO)
        return read
    }

    override fun onRelease() {
        stream.close()
    }
}
