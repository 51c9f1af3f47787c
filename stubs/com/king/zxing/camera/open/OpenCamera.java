/*
 * Stand-in for ZXingLite 1.x's open.OpenCamera (library not served): the camera that CameraManager
 * opened, read through getCamera().
 */
package com.king.zxing.camera.open;

import android.hardware.Camera;

public final class OpenCamera {
    /**
     * No index, facing or orientation, unlike ZXing's.
     */
    private final Camera camera;

    public OpenCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
