/*
 * Listens for device orientation changes and only logs the angle it receives.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.view.OrientationEventListener;

import com.dallatia.common.log.Logger;

public class OrientationDetector extends OrientationEventListener {
    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Logger.d("OrientationDetector","onOrientationChanged: " + orientation);
    }
}
