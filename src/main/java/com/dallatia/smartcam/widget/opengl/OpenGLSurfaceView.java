/*
 * Video surface that keeps a GLRenderer holding the bound session parameter and tracks a pinch
 * zoom factor. startRender and setPlayHandle both write the same renderer field, so whichever is
 * called last decides the binding. Multi-finger touches feed the scale detector, whose callback
 * updates the factor and forwards it to the ScaleListener.
 */
package com.dallatia.smartcam.widget.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dallatia.rsuisdk.widget.video.RSGLSurfaceView;
import com.dallatia.smartcam.base.video.ScaleListener;

/**
 * Surface the camera SDK renders a live, remote or local session into. It draws nothing itself:
 * it binds the session through its renderer and reports pinch zoom to the ScaleListener.
 */
public class OpenGLSurfaceView extends RSGLSurfaceView {

    private final GLRenderer render = new GLRenderer();

    private ScaleListener scaleListener;

    private final ScaleGestureDetector scaleDetector;

    private float scale = 1.0f;

    public OpenGLSurfaceView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor accumulates across pinches and never drops below 1; for example, at
                // 1.5 a pinch with factor 0.5 gives 0.75, which is clamped to 1.0.
                scale = Math.max(1.0f, scale * detector.getScaleFactor());
                if (scaleListener != null) {
                    scaleListener.onScaleChanged(scale);
                }
                return true;
            }
        });
    }

    public GLRenderer getRender() {
        return render;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    /**
     * Binds the live or remote session given by userParam; 0 or less unbinds.
     */
    public void startRender(long userParam) {
        render.userParam = userParam;
    }

    /**
     * Binds the local playback handle; 0 or less unbinds.
     */
    public void setPlayHandle(long handle) {
        render.userParam = handle;
    }

    public void resetScale() {
        // Only the stored factor is reset; the ScaleListener is not notified.
        scale = 1.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches with two or more pointers go only to the scale detector and are consumed.
        // Single-finger events keep the base view's handling.
        if (event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
