/*
 * Ties a render thread's life to the view: attaching starts a new RenderThread, and detaching asks
 * it to exit and waits. The SurfaceHolder callbacks set hasSurface and requestRender under that
 * thread's lock. The renderThread field is replaced on each attach, so callers should read it anew
 * rather than keep an old reference.
 */
package com.dallatia.rsuisdk.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface the camera SDK renders video into. Its render thread waits for render requests while
 * a surface exists and is not paused; the drawing itself is the SDK's, so a frame here only marks
 * the request done. The thread runs while the view is attached and exits when it is detached.
 */
public class RSGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Render loop. Its flags are read and written under lock, and every change is announced with
     * lock.notifyAll().
     */
    public static class RenderThread extends Thread {

        public final Object lock = new Object();
        /**
         * Set by outside code under lock. The loop copies it into paused and notifies, so a caller
         * can wait until paused matches.
         */
        public boolean requestPaused;
        public boolean paused;
        /**
         * Set by the surface callbacks and cleared when the loop takes a frame, so several
         * requests made before the loop wakes merge into one frame.
         */
        public boolean requestRender;
        /**
         * Set after each frame; this class never clears it.
         */
        public boolean renderComplete;
        /**
         * True while the thread is not running: before it starts and after it ends.
         */
        public boolean exited = true;
        boolean requestExit;
        /**
         * Written by the view's surface callbacks and copied by onAttachedToWindow.
         */
        boolean hasSurface;

        RenderThread() {
            super("RSGLRenderThread");
        }

        @Override
        public void run() {
            try {
                while (true) {
                    synchronized (lock) {
                        while (true) {
                            if (requestExit) {
                                return;
                            }
                            if (paused != requestPaused) {
                                paused = requestPaused;
                                lock.notifyAll();
                            }
                            if (!paused && hasSurface && requestRender) {
                                requestRender = false;
                                break;
                            }
                            lock.wait();
                        }
                    }
                    // The frame is drawn by the SDK's renderer.
                    synchronized (lock) {
                        renderComplete = true;
                        lock.notifyAll();
                    }
                }
            } catch (InterruptedException e) {
                // ends the thread
            } finally {
                synchronized (lock) {
                    exited = true;
                    lock.notifyAll();
                }
            }
        }

        void requestExitAndWait() {
            synchronized (lock) {
                requestExit = true;
                lock.notifyAll();
                // Returns at once for a thread that never started, since exited starts true. If
                // the waiting thread is interrupted, it restores its interrupt flag and returns
                // without waiting for the exit.
                while (!exited) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    public RenderThread renderThread;

    public RSGLSurfaceView(Context context) {
        this(context, null);
    }

    public RSGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // This first thread is never started, and its exited stays true, so a detach before any
        // attach returns at once.
        renderThread = new RenderThread();
    }

    /**
     * Each attachment runs a new thread, which takes over the surface state of the last one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RenderThread old = renderThread;
        RenderThread thread = new RenderThread();
        synchronized (old.lock) {
            // hasSurface carries over because surfaceCreated may already have run against the
            // previous thread. requestRender does not, so the new thread waits for the next
            // surface callback.
            thread.hasSurface = old.hasSurface;
        }
        // Set before start(), so a requestExitAndWait right after it waits for the thread instead
        // of returning.
        thread.exited = false;
        renderThread = thread;
        thread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Blocks the calling thread until the loop has left. Surface callbacks after this go to
        // the exited thread's lock.
        renderThread.requestExitAndWait();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (renderThread.lock) {
            renderThread.hasSurface = true;
            renderThread.requestRender = true;
            renderThread.lock.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (renderThread.lock) {
            renderThread.requestRender = true;
            renderThread.lock.notifyAll();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (renderThread.lock) {
            renderThread.hasSurface = false;
            renderThread.lock.notifyAll();
        }
    }
}
