/*
 * Shows a snapshot over the video. The picture first appears at the size and place of the video
 * view, then shrinks to a thumbnail at the left and is hidden a few seconds later. The caller
 * fills the public fields before show. A main-thread handler schedules the hide, and show or
 * release cancel any hide still pending.
 */
package com.dallatia.smartcam.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The snapshot just taken, shown over the video: the picture first covers the video view, then
 * shrinks to a thumbnail at the left whose bottom edge rests at the window height given in
 * {@link #rotation}, and disappears after a few seconds.
 */
public final class OverlayState {

    /**
     * For example, a 600-pixel-high view becomes 180 pixels high.
     */
    private static final float THUMBNAIL_SCALE = 0.3f;
    private static final long SHRINK_MILLIS = 400L;
    private static final long SHOW_MILLIS = 3000L;

    private final OverlayView overlayView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            overlayView.hide();
        }
    };

    /** The picture file. */
    public String picturePath;
    /** The video view's size in pixels. */
    public int viewWidth;
    public int viewHeight;
    /** The window y the thumbnail's bottom edge moves to. */
    public int rotation;
    /** The video view's position in the window. */
    public int[] location;

    public OverlayState(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void show() {
        // A new snapshot cancels the earlier hide, so its full display time starts again.
        handler.removeCallbacks(hideTask);
        FrameLayout container = overlayView.getContainer();
        // Without a container nothing is shown and no hide is scheduled.
        if (container == null) {
            return;
        }
        // Only the newest picture stays in the container.
        container.removeAllViews();
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.WHITE);
        image.setPadding(4, 4, 4, 4);
        container.addView(image, new FrameLayout.LayoutParams(viewWidth, viewHeight));
        overlayView.show();
        Glide.with(image).load(new File(picturePath)).into(image);
        // Posted so the container has been laid out before its window position is read.
        container.post(() -> {
            int[] origin = new int[2];
            container.getLocationInWindow(origin);
            int left = location == null ? 0 : location[0];
            int top = location == null ? 0 : location[1];
            // Window positions are turned into container coordinates by subtracting the
            // container's origin.
            image.setX(left - origin[0]);
            image.setY(top - origin[1]);
            // With the pivot at the top left, scaling leaves that corner fixed and only x and y
            // move it.
            image.setPivotX(0f);
            image.setPivotY(0f);
            // A 16dp margin in pixels, for example 32 at density 2.
            float margin = 16 * container.getResources().getDisplayMetrics().density;
            image.animate().scaleX(THUMBNAIL_SCALE).scaleY(THUMBNAIL_SCALE)
                    .x(left - origin[0] + margin)
                    .y(rotation - origin[1] - viewHeight * THUMBNAIL_SCALE)
                    .setDuration(SHRINK_MILLIS).start();
        });
        // Counted from show, so the 400 ms shrink is part of the 3 seconds.
        handler.postDelayed(hideTask, SHOW_MILLIS);
    }

    /** Stops the pending hide; the host removes the overlay itself. */
    public void release() {
        handler.removeCallbacks(hideTask);
    }
}
