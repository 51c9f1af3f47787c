/*
 * Stand-in for ZXingLite 1.x's DecodeFormatManager (library not served): the sets of ZXing barcode
 * formats a scan can be limited to.
 */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class DecodeFormatManager {
    public static final Set<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));
    public static final Set<BarcodeFormat> AZTEC_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.AZTEC));
    public static final Set<BarcodeFormat> PDF417_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.PDF_417));

    private DecodeFormatManager() {
    }
}
