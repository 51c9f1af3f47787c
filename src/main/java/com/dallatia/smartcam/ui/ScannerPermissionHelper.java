package com.dallatia.smartcam.ui;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.dallatia.scanner.ScannerActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission gate for the scanner screen. Request code 2 must match in both methods, and
 * results with any other code are ignored. The scanner is started for result with request code 1,
 * which MainActivity.onActivityResult turns into the add-camera screen.
 */
final class ScannerPermissionHelper {

    private static final String[] cameraPermissions = new String[]{
            android.Manifest.permission.CAMERA
    };


    static void requestCameraPermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.startActivityForResult(new Intent(activity, ScannerActivity.class), 1);
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 2);
        }
    }

    static void onCameraPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            // The scanner opens whether or not the camera permission was granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.startActivityForResult(new Intent(activity, ScannerActivity.class), 1);
            } else {
                // 用户禁止了权限后仍然启动
                activity.startActivityForResult(new Intent(activity, ScannerActivity.class), 1);
            }
        }
    }
}
