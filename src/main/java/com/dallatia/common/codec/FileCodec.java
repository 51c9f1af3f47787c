/*
 * Converts between raw 16-bit PCM files and their Base64 A-law text. read and encode compress each
 * two PCM bytes into one A-law byte and Base64 the result; decode expands each byte back into two
 * PCM bytes. Both directions hold whole files in memory, and the A-law step loses precision, so a
 * round trip does not restore the exact samples.
 */
package com.dallatia.common.codec;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The audio files of a recorded alarm sound: 16-bit little-endian mono PCM as recorded, and its
 * encoded form, the Base64 text (no line breaks) of the G.711 A-law samples the cameras play.
 */
public final class FileCodec {

    private FileCodec() {
    }

    /** Writes the encoded form of the PCM file src to dst. */
    public static void encode(String src, String dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            out.write(read(src).getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** Writes the PCM form of the encoded file src to dst. */
    public static void decode(String src, String dst) throws IOException {
        byte[] law;
        try {
            // Malformed text makes Base64 throw IllegalArgumentException, which is rethrown as
            // IOException so callers handle one error type.
            law = Base64.decode(readAll(src), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException("not an encoded sound: " + src, e);
        }
        byte[] pcm = new byte[law.length * 2];
        for (int i = 0; i < law.length; i++) {
            int sample = aLawToLinear(law[i]);
            // Low byte first, then high, matching the little-endian layout that toALaw reads.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            out.write(pcm);
        }
    }

    /** The encoded form of the PCM file at path. */
    public static String read(String path) throws IOException {
        return Base64.encodeToString(toALaw(readAll(path)), Base64.NO_WRAP);
    }

    private static byte[] toALaw(byte[] pcm) {
        // An odd trailing byte is dropped: a 5-byte file gives 2 samples.
        byte[] law = new byte[pcm.length / 2];
        for (int i = 0; i < law.length; i++) {
            // The low byte is masked to 0..255 and the high byte keeps its sign, so the bytes
            // 0x00, 0x80 give -32768.
            law[i] = linearToALaw((short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8)));
        }
        return law;
    }

    private static byte[] readAll(String path) throws IOException {
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** ITU-T G.711 A-law compression of one 16-bit sample. */
    private static byte linearToALaw(short sample) {
        // Drops the 3 low bits. The loop then stops at the first segment whose upper bound, (0x20
        // << segment) - 1, is not below the value.
        int pcm = sample >> 3;
        int mask;
        if (pcm >= 0) {
            // Sample 0 stays 0, takes segment 0 and value 0, and is encoded as 0 ^ 0xD5 = 0xD5.
            mask = 0xD5;
        } else {
            mask = 0x55;
            // -pcm - 1 maps the negatives onto 0 and up, so -1 encodes like 0 apart from the mask.
            pcm = -pcm - 1;
        }
        int segment = 0;
        while (segment < 8 && pcm > (0x20 << segment) - 1) {
            segment++;
        }
        if (segment >= 8) {
            // Values past the last segment saturate at the largest code.
            return (byte) (0x7F ^ mask);
        }
        int value = segment << 4;
        value |= segment < 2 ? (pcm >> 1) & 0x0F : (pcm >> segment) & 0x0F;
        return (byte) (value ^ mask);
    }

    /** ITU-T G.711 A-law expansion of one byte to a 16-bit sample. */
    private static int aLawToLinear(byte law) {
        int value = (law ^ 0x55) & 0xFF;
        int mantissa = (value & 0x0F) << 4;
        int segment = (value & 0x70) >> 4;
        if (segment == 0) {
            // Continuing the example, 0xD5 ^ 0x55 = 0x80, which gives mantissa 0 and segment 0.
            // Adding 8 gives 8, and the set top bit keeps it positive, so 0 comes back as 8.
            mantissa += 8;
        } else if (segment == 1) {
            mantissa += 0x108;
        } else {
            mantissa = (mantissa + 0x108) << (segment - 1);
        }
        return (value & 0x80) != 0 ? mantissa : -mantissa;
    }
}
