package com.zenrevan.androidclient

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** An MP4 of [millis] milliseconds: its type box and a movie box with just the movie header (time scale 1000). */
fun mp4(millis: Int): ByteArray = ByteBuffer.allocate(132).putInt(16).put("ftypisom".toByteArray()).putInt(0)
    .putInt(116).put("moov".toByteArray()).putInt(108).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0)
    .putInt(1000).putInt(millis).array()

/** An MP3 of [seconds] seconds of silent frames (MPEG-2 layer III, mono, 22050 Hz, 8 kbit/s: 1000 bytes a second). */
fun mp3(seconds: Int) = ByteArray(seconds * 1000) { if (it % 26 < 4) byteArrayOf(-1, -13, 16, -64)[it % 26] else 0 }

/** An uncompressed RGB TIFF, [width] x [height], red on top and blue below. */
fun tiff(width: Int, height: Int): ByteArray {
    val pixels = ByteArray(width * height * 3) { if (it % 3 == (if (it / 3 / width < height / 2) 0 else 2)) -1 else 0 }
    val tags = listOf(256 to width, 257 to height, 258 to 8, 259 to 1, 262 to 2, 273 to 0, 277 to 3, 278 to height, 279 to pixels.size)
    val dataOffset = 8 + 2 + tags.size * 12 + 4
    val buffer = ByteBuffer.allocate(dataOffset + pixels.size).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put('I'.code.toByte()).put('I'.code.toByte()).putShort(42).putInt(8).putShort(tags.size.toShort())
    for ((tag, value) in tags) {
        buffer.putShort(tag.toShort()).putShort(4).putInt(1).putInt(if (tag == 273) dataOffset else value)
    }
    return buffer.putInt(0).put(pixels).array()
}
