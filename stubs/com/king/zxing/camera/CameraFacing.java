/*
 * Stand-in for ZXingLite 1.x's camera facing enum (library not served). The order follows the
 * platform's Camera.CameraInfo.facing constants (back 0, front 1), so values()[info.facing] works.
 */
package com.king.zxing.camera;

public enum CameraFacing {
    BACK,
    FRONT
}
