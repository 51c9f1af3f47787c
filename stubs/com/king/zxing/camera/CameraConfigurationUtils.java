/*
 * Stand-in for ZXingLite 1.x's CameraConfigurationUtils (library not served): only setTorch,
 * which switches the flash mode of camera parameters between torch and off when the camera
 * supports that mode. The caller writes the parameters back with Camera.setParameters.
 */
package com.king.zxing.camera;

import android.hardware.Camera;

import java.util.List;

public final class CameraConfigurationUtils {

    private CameraConfigurationUtils() {
    }

    public static void setTorch(Camera.Parameters parameters, boolean on) {
        // With torch unsupported nothing changes here; ZXing's setTorch falls back to
        // FLASH_MODE_ON.
        String wanted = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(wanted) && !wanted.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(wanted);
        }
    }
}
