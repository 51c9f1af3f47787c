/*
 * Abstract base for video view models, holding a RenderListener fixed at construction and a
 * SurfaceListener that can be replaced later.
 */
package com.dallatia.smartcam.base.video;

import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.render.SurfaceListener;

public abstract class VideoViewModel {

    public final RenderListener renderListener;
    public SurfaceListener surfaceListener;

    public VideoViewModel(RenderListener renderListener) {
        this.renderListener = renderListener;
    }
}
