/*
 * Holds an opened camera together with its index, facing and orientation as reported by
 * CameraInfo; toString prints them in the form "Camera #1 : BACK,90".
 */
package com.king.zxing.camera;

import android.hardware.Camera;

public final class OpenedCamera {
    private final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;

    public OpenedCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    @Override
    public final String toString() {
        return "Camera #" + this.cameraId + " : " + this.facing + "," + this.orientation;
    }
}
