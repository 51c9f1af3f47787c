/*
 * Stand-in for ZXingLite 1.x's OnCaptureCallback (library not served): receives the text of each
 * decoded code; returning true means the callback handled it, false lets CaptureHelper finish the
 * activity with the result.
 */
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
