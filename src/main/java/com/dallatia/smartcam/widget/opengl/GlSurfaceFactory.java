/*
 * Creates local playback surfaces, and releases them by unbinding the handle and dropping the zoom
 * listener.
 */
package com.dallatia.smartcam.widget.opengl;

import android.content.Context;

/**
 * Creates and releases the surfaces of local playback.
 */
public final class GlSurfaceFactory {

    private GlSurfaceFactory() {
    }

    public static OpenGLSurfaceView create(Context context) {
        return new OpenGLSurfaceView(context);
    }

    /**
     * Unbinds the surface from its handle. A null view is ignored.
     */
    public static void release(OpenGLSurfaceView view) {
        if (view == null) {
            return;
        }
        // Writing 0 clears the renderer's userParam. Clearing the listener stops the renderer from
        // keeping a reference to the caller's listener.
        view.setPlayHandle(0);
        view.getRender().notifyListener = null;
    }
}
