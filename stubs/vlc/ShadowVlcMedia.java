package vlc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.interfaces.ILibVLC;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the native side of libVLC's Media (see ShadowLibVLC): a media made from a file descriptor (as the
 * players open a file) reads its length from the file's own header when it is made: WAV (the data size over the
 * byte rate), MP4 (the movie header's duration over its time scale) and MP3 (the frame count of a Xing/Info header,
 * else the first frame's bit rate over the rest of the file). Other files, and the items of a media list (a stream
 * from another device), have an unknown length (-1), as the library has before parsing.
 */
@Implements(value = Media.class, isInAndroidSdk = false)
public class ShadowVlcMedia extends ShadowVLCObject {
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private long duration = -1;

    @Implementation
    protected void nativeNewFromFd(ILibVLC libVLC, FileDescriptor fileDescriptor) {
        // Read at given offsets, the descriptor's position stays where the player has it; closing the channel
        // would close the player's descriptor.
        FileChannel file = new FileInputStream(fileDescriptor).getChannel();
        try {
            ByteBuffer head = read(file, 0, 12);
            if (tag(head, 0).equals("RIFF") && tag(head, 8).equals("WAVE")) {
                duration = wavLength(file);
            } else if (tag(head, 4).equals("ftyp")) {
                duration = mp4Length(file, 0, file.size());
            } else {
                duration = mp3Length(file);
            }
        } catch (IOException | RuntimeException unreadable) {
            duration = -1;
        }
    }

    @Implementation
    protected long nativeGetDuration() {
        return duration;
    }

    private static long wavLength(FileChannel file) throws IOException {
        long byteRate = 0;
        for (long at = 12; at + 8 <= file.size(); ) {
            ByteBuffer chunk = read(file, at, 20).order(ByteOrder.LITTLE_ENDIAN);
            long size = chunk.getInt(4) & 0xffffffffL;
            if (tag(chunk, 0).equals("fmt ")) {
                byteRate = chunk.getInt(16) & 0xffffffffL;
            } else if (tag(chunk, 0).equals("data")) {
                return byteRate > 0 ? size * 1000 / byteRate : -1;
            }
            at += 8 + size + (size & 1);
        }
        return -1;
    }

    /** Walks the boxes from..to down to moov/mvhd. */
    private static long mp4Length(FileChannel file, long from, long to) throws IOException {
        for (long at = from; at + 8 <= to; ) {
            ByteBuffer box = read(file, at, 40);
            long size = box.getInt(0) & 0xffffffffL;
            int header = 8;
            if (size == 1) {
                size = box.getLong(8);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                return -1;
            } else if (tag(box, 4).equals("moov")) {
                return mp4Length(file, at + header, at + size);
            } else if (tag(box, 4).equals("mvhd")) {
                // Version 1 has 64-bit creation and modification times and duration.
                boolean wide = box.get(8) == 1;
                long scale = box.getInt(wide ? 28 : 20) & 0xffffffffL;
                long units = wide ? box.getLong(32) : box.getInt(24) & 0xffffffffL;
                return scale > 0 ? units * 1000 / scale : -1;
            }
            at += size;
        }
        return -1;
    }

    /** MPEG audio layer III, after an ID3v2 tag if there is one. */
    private static long mp3Length(FileChannel file) throws IOException {
        ByteBuffer id3 = read(file, 0, 10);
        long at = !tag(id3, 0).startsWith("ID3") ? 0
                : 10 + ((id3.get(6) & 0x7f) << 21 | (id3.get(7) & 0x7f) << 14 | (id3.get(8) & 0x7f) << 7 | id3.get(9) & 0x7f);
        ByteBuffer frame = read(file, at, 48);
        int header = frame.getInt(0);
        int version = header >>> 19 & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
        int kbps = header >>> 12 & 15;
        int rate = header >>> 10 & 3;
        if (header >>> 21 != 0x7ff || version == 1 || (header >>> 17 & 3) != 1 || kbps == 0 || kbps == 15 || rate == 3) {
            return -1;
        }
        boolean mpeg1 = version == 3;
        int sampleRate = new int[] {44100, 48000, 32000}[rate] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        boolean mono = (header >>> 6 & 3) == 3;
        int xing = 4 + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
        if ((tag(frame, xing).equals("Xing") || tag(frame, xing).equals("Info")) && (frame.getInt(xing + 4) & 1) != 0) {
            return (frame.getInt(xing + 8) & 0xffffffffL) * (mpeg1 ? 1152 : 576) * 1000 / sampleRate;
        }
        return (file.size() - at) * 8 / (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[kbps];
    }

    /** length bytes from at, zeros past the end of the file; big-endian. */
    private static ByteBuffer read(FileChannel file, long at, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining() && file.read(buffer, at + buffer.position()) > 0) {
            // until full or at the end
        }
        return buffer;
    }

    private static String tag(ByteBuffer buffer, int at) {
        return new String(buffer.array(), at, 4, StandardCharsets.ISO_8859_1);
    }
}
