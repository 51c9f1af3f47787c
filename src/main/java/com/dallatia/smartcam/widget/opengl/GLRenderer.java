package com.dallatia.smartcam.widget.opengl;

import com.dallatia.sdkwrapper.callback.NotifyListener;

/**
 * Renderer of an OpenGLSurfaceView. The camera SDK decodes and draws the frames of the session
 * bound to userParam; this side only keeps the parameter and hands zoom events on to the listener.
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

    /**
     * Passes a renderer event (zoom JSON) to the listener.
     */
    public void notifyEvent(String event) {
        NotifyListener listener = notifyListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
