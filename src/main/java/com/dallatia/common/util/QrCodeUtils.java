/*
 * Encodes text with ZXing's QRCodeWriter using the caller's charset, error correction and margin
 * hints. It then copies the module matrix, pixel by pixel, into an opaque ARGB_8888 bitmap.
 */
package com.dallatia.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes as black on white bitmaps. */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * A square QR code of the given side in pixels.
     *
     * @param charset      the text's character set, e.g. "UTF-8"
     * @param errorCorrect the error correction level: "L", "M", "Q" or "H"
     * @param margin       the quiet zone in modules, e.g. "1"
     */
    public static Bitmap createQrCode(String content, String charset, String errorCorrect, String margin, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrect);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Width and height are read back from the matrix rather than taken from size, so the
        // bitmap matches whatever the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major indexing puts pixel (x, y) at y * width + x, the layout that setPixels
                // reads with stride width.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
