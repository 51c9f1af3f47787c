package com.dallatia.smartcam.widget.opengl;

import com.dallatia.sdkwrapper.callback.NotifyListener;

/**
 * Renderer of an OpenGLSurfaceView. The camera SDK decodes and draws the frames of the session
 * bound to userParam; this side keeps the parameter and the listener its callers set.
 */
public class GLRenderer {

    /**
     * Parameter linking the surface to a native session; 0 when nothing is bound.
     */
    public long userParam;

    /**
     * Receives the zoom events of the renderer. Null when nobody listens.
     */
    public NotifyListener notifyListener;
}
