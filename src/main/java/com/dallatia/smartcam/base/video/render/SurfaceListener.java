/*
 * Two callbacks for when video becomes ready and when it closes.
 */
package com.dallatia.smartcam.base.video.render;

public interface SurfaceListener {

    void onVideoReady();

    void onVideoClosed();
}
