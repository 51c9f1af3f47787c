/*
 * Stand-in for ZXingLite 1.x's CameraManager (library not served). The camera is a device: it is
 * opened with android.hardware.Camera (the first back-facing camera, else camera 0), shows its preview on the
 * scanner's SurfaceView and hands single preview frames (NV21) to a callback. With no camera on the
 * device (or none registered in a Robolectric test), nothing is opened and getOpenCamera() is null.
 */
package com.king.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.king.zxing.camera.open.OpenCamera;

import java.io.IOException;

public final class CameraManager {
    private static final String TAG = "CameraManager";

    private final Context context;
    private OpenCamera openCamera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera if it is not open yet; returns false when the device has none. */
    public synchronized boolean openDriver() {
        if (openCamera == null) {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                Log.w(TAG, "No cameras!");
                return false;
            }
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int index = 0; index < count; index++) {
                Camera.getCameraInfo(index, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = index;
                    break;
                }
            }
            // The camera's parameters are left as opened; ZXing's CameraManager also sets preview
            // size and focus mode through its configuration manager.
            Camera camera = Camera.open(cameraId);
            if (camera != null) {
                openCamera = new OpenCamera(camera);
            }
        }
        return openCamera != null;
    }

    public synchronized boolean isOpen() {
        return openCamera != null;
    }

    public synchronized OpenCamera getOpenCamera() {
        return openCamera;
    }

    /** Starts the preview on the holder's surface. */
    public synchronized void startPreview(SurfaceHolder holder) {
        if (openCamera == null || previewing) {
            return;
        }
        Camera camera = openCamera.getCamera();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w(TAG, "preview display", e);
            return;
        }
        // No auto-focus is started here, unlike ZXing's startPreview, which creates an
        // AutoFocusManager.
        camera.startPreview();
        previewing = true;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized void stopPreview() {
        if (openCamera != null && previewing) {
            openCamera.getCamera().setOneShotPreviewCallback(null);
            openCamera.getCamera().stopPreview();
        }
        previewing = false;
    }

    public synchronized void closeDriver() {
        stopPreview();
        if (openCamera != null) {
            openCamera.getCamera().release();
            openCamera = null;
        }
    }

    /** The next preview frame goes to the callback, once. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (openCamera != null && previewing) {
            openCamera.getCamera().setOneShotPreviewCallback(callback);
        }
    }
}
