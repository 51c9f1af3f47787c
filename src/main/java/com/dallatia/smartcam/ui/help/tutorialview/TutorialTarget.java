/*
 * Captures a view of an Activity as a bitmap and keeps it with offsets, a radius and a shape, so a
 * tutorial overlay can draw around that view. The snapshot is taken inside the constructor, so the
 * view must already be laid out by then.
 */
package com.dallatia.smartcam.ui.help.tutorialview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

public final class TutorialTarget {

    final View targetView;

    final Bitmap snapshot;

    final int offsetX;

    final int offsetY;

    final int radius;

    int shape;

    final boolean visible;

    public TutorialTarget(int targetViewId, Activity activity, int offsetX, int offsetY, int radius, int shape) {
        this.targetView = activity.findViewById(targetViewId);
        this.snapshot = takeSnapshot();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The radius argument is taken in dp and stored in pixels.
        this.radius = ConvertUtils.dp2px(radius);
        this.shape = shape;
        this.visible = true;
    }

    private Bitmap takeSnapshot() {
        // No snapshot is taken when the id matches no view or the view is GONE. Otherwise a zero
        // width or height makes Bitmap.createBitmap throw IllegalArgumentException.
        if (this.targetView == null || this.targetView.getVisibility() == View.GONE) {
            return null;
        } else {
            int w = this.targetView.getWidth();
            int h = this.targetView.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.targetView.draw(canvas);
            return bitmap;
        }
    }
}
