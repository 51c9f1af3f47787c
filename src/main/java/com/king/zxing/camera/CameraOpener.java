/*
 * Opens an android.hardware.Camera by index and wraps it with its id, facing and orientation. A
 * valid non-negative id is opened directly. A negative id picks the first back-facing camera, or
 * camera 0 if none faces back. Null is returned when there are no cameras, when the id is too
 * large, or when Camera.open returns null.
 */
package com.king.zxing.camera;

import android.hardware.Camera;
import android.util.Log;

public final class CameraOpener {
    private static final String TAG = "com.king.zxing.camera.open.OpenCameraInterface";

    private CameraOpener() {
    }

    public static OpenedCamera openCamera(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            Log.w(TAG, "No cameras!");
            return null;
        } else if (cameraId >= numberOfCameras) {
            Log.w(TAG, "Requested camera does not exist: " + cameraId);
            return null;
        } else {
            CameraFacing facing = CameraFacing.BACK;
            // A negative id selects the first back-facing camera, falling back to camera #0
            if (cameraId < 0) {
                int index;
                for (index = 0; index < numberOfCameras; ++index) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(index, info);
                    // CameraInfo.facing is used as an index into CameraFacing.values(), so this
                    // depends on the enum's order matching the platform constants.
                    if (CameraFacing.values()[info.facing] == facing) {
                        break;
                    }
                }
                // After the loop, index holds either the matching camera or numberOfCameras.
                // Example: for cameras [front, back] it gives 1; for [front] alone it gives 1,
                // which equals the count, so camera 0 is used.
                cameraId = index;

                if (cameraId == numberOfCameras) {
                    Log.i(TAG, "No camera facing " + facing + "; returning camera #0");
                    cameraId = 0;
                }
            }

            Log.i(TAG, "Opening camera #" + cameraId);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera camera = Camera.open(cameraId);
            return camera == null ? null : new OpenedCamera(cameraId, camera, CameraFacing.values()[cameraInfo.facing], cameraInfo.orientation);
        }
    }
}
