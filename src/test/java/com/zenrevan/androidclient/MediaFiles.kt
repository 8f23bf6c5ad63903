package com.zenrevan.androidclient

import java.nio.ByteBuffer

/** An MP4 of [millis] milliseconds: its type box and a movie box with just the movie header (time scale 1000). */
fun mp4(millis: Int): ByteArray = ByteBuffer.allocate(132).putInt(16).put("ftypisom".toByteArray()).putInt(0)
    .putInt(116).put("moov".toByteArray()).putInt(108).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0)
    .putInt(1000).putInt(millis).array()

/** An MP3 of [seconds] seconds of silent frames (MPEG-2 layer III, mono, 22050 Hz, 8 kbit/s: 1000 bytes a second). */
fun mp3(seconds: Int) = ByteArray(seconds * 1000) { if (it % 26 < 4) byteArrayOf(-1, -13, 16, -64)[it % 26] else 0 }
