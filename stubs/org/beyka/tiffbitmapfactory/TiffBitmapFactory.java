package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for org.beyka.tiffbitmapfactory.TiffBitmapFactory (Android-TiffBitmapFactory, which no registry
 * here serves): decodes a TIFF file, given by an open file descriptor, into a Bitmap. Only the members the
 * app calls. Baseline TIFF: one directory of the file (inDirectoryNumber), 8-bit grayscale, RGB or RGBA
 * samples, chunky, in strips, uncompressed or PackBits; bounds only with inJustDecodeBounds; every
 * inSampleSize-th pixel; null when the file is of another kind or the bitmap would not fit in
 * inAvailableMemory.
 */
public final class TiffBitmapFactory {
    private TiffBitmapFactory() {
    }

    public static final class Options {
        public boolean inJustDecodeBounds;
        public int inDirectoryNumber;
        public int inSampleSize = 1;
        public long inAvailableMemory = 8000L * 8000L * 4L;
        public int outWidth = -1;
        public int outHeight = -1;
    }

    public static Bitmap decodeFileDescriptor(int fd, Options options) {
        ByteBuffer data;
        try (InputStream in = new FileInputStream(new File("/proc/self/fd/" + fd))) {
            data = ByteBuffer.wrap(in.readAllBytes());
        } catch (IOException e) {
            return null;
        }
        try {
            return decode(data, options);
        } catch (RuntimeException e) {
            // A truncated or malformed file.
            return null;
        }
    }

    private static Bitmap decode(ByteBuffer data, Options options) {
        options.outWidth = -1;
        options.outHeight = -1;
        if (data.remaining() < 8) {
            return null;
        }
        char order = (char) data.get(0);
        if (order == 'I' && data.get(1) == 'I') {
            data.order(ByteOrder.LITTLE_ENDIAN);
        } else if (order == 'M' && data.get(1) == 'M') {
            data.order(ByteOrder.BIG_ENDIAN);
        } else {
            return null;
        }
        if ((data.getShort(2) & 0xffff) != 42) {
            return null;
        }
        int ifd = data.getInt(4);
        for (int i = 0; i < options.inDirectoryNumber && ifd != 0; i++) {
            int count = data.getShort(ifd) & 0xffff;
            ifd = data.getInt(ifd + 2 + count * 12);
        }
        if (ifd == 0) {
            return null;
        }
        int width = 0, height = 0, compression = 1, photometric = 2, samples = 1, rowsPerStrip = Integer.MAX_VALUE;
        int planar = 1, bits = 8;
        int[] stripOffsets = null, stripCounts = null;
        int count = data.getShort(ifd) & 0xffff;
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + i * 12;
            int tag = data.getShort(entry) & 0xffff;
            switch (tag) {
                case 256: width = value(data, entry, 0); break;
                case 257: height = value(data, entry, 0); break;
                case 258: bits = value(data, entry, 0); break;
                case 259: compression = value(data, entry, 0); break;
                case 262: photometric = value(data, entry, 0); break;
                case 273: stripOffsets = values(data, entry); break;
                case 277: samples = value(data, entry, 0); break;
                case 278: rowsPerStrip = value(data, entry, 0); break;
                case 279: stripCounts = values(data, entry); break;
                case 284: planar = value(data, entry, 0); break;
                default: break;
            }
        }
        options.outWidth = width;
        options.outHeight = height;
        if (options.inJustDecodeBounds || width <= 0 || height <= 0) {
            return null;
        }
        boolean gray = photometric == 0 || photometric == 1;
        // A file with LZW compression, 16-bit samples or a colour palette gives null in this stub,
        // unlike the library, which decodes such files through libtiff.
        if (bits != 8 || planar != 1 || stripOffsets == null || stripCounts == null
                || (compression != 1 && compression != 32773)
                || !(gray && samples >= 1 || photometric == 2 && samples >= 3)) {
            return null;
        }
        int sample = Math.max(1, options.inSampleSize);
        int outWidth = (width + sample - 1) / sample;
        int outHeight = (height + sample - 1) / sample;
        if ((long) outWidth * outHeight * 4 > options.inAvailableMemory) {
            return null;
        }
        byte[] pixels = new byte[width * height * samples];
        int filled = 0;
        for (int s = 0; s < stripOffsets.length && filled < pixels.length; s++) {
            int offset = stripOffsets[s];
            int length = stripCounts[s];
            if (compression == 1) {
                int n = Math.min(length, pixels.length - filled);
                data.position(offset);
                data.get(pixels, filled, n);
                filled += n;
            } else {
                filled = unpackBits(data, offset, length, pixels, filled);
            }
        }
        int[] colors = new int[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int p = ((y * sample) * width + x * sample) * samples;
                int color;
                if (gray) {
                    int v = pixels[p] & 0xff;
                    if (photometric == 0) {
                        v = 255 - v;
                    }
                    color = 0xff000000 | v << 16 | v << 8 | v;
                } else {
                    int a = samples >= 4 ? pixels[p + 3] & 0xff : 0xff;
                    color = a << 24 | (pixels[p] & 0xff) << 16 | (pixels[p + 1] & 0xff) << 8 | pixels[p + 2] & 0xff;
                }
                colors[y * outWidth + x] = color;
            }
        }
        return Bitmap.createBitmap(colors, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int unpackBits(ByteBuffer data, int offset, int length, byte[] out, int filled) {
        int i = offset, end = offset + length;
        while (i < end && filled < out.length) {
            int n = data.get(i++);
            if (n >= 0) {
                for (int k = 0; k <= n && i < end && filled < out.length; k++) {
                    out[filled++] = data.get(i++);
                }
            } else if (n != -128) {
                byte b = data.get(i++);
                for (int k = 0; k <= -n && filled < out.length; k++) {
                    out[filled++] = b;
                }
            }
        }
        return filled;
    }

    /** The i-th value of a SHORT or LONG entry, read in place or at its offset. */
    private static int value(ByteBuffer data, int entry, int i) {
        int type = data.getShort(entry + 2) & 0xffff;
        int n = data.getInt(entry + 4);
        int size = type == 3 ? 2 : 4;
        int at = n * size <= 4 ? entry + 8 : data.getInt(entry + 8);
        return type == 3 ? data.getShort(at + i * 2) & 0xffff : data.getInt(at + i * 4);
    }

    private static int[] values(ByteBuffer data, int entry) {
        int n = data.getInt(entry + 4);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = value(data, entry, i);
        }
        return result;
    }
}
