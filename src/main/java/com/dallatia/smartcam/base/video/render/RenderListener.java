package com.dallatia.smartcam.base.video.render;

/**
 * VideoViewer implements these as final: create adds the GL and zoom views, destroy removes them.
 */
public interface RenderListener {

    /**
     * Call while video surface has been create.
     */
    void onCreateVideo();

    /**
     * Call while start render.
     * @param userParameter parameter to render native window.
     */
    void onStartRender(long userParameter);

    /**
     * Call while stop render.
     */
    void onStopRender();

    /**
     * Call while video surface destroyed.
     */
    void onDestroyVideo();
}
