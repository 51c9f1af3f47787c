package com.dallatia.smartcam.base.video;

/**
 * VideoViewer implements this and passes the factor on to its ZoomView.
 */
public interface ScaleListener {

    /**
     * Call while video scale changed.
     * @param scale scale factor
     */
    void onScaleChanged(float scale);
}
