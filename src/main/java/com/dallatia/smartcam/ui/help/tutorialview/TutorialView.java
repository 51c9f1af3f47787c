/*
 * Draws a full-screen tutorial overlay above an activity's content and removes it on the first
 * touch. The Builder creates the view, collects TutorialTarget entries and appends the view to the
 * content root. 100 ms later it sizes an off-screen bitmap to the measured view. From then on,
 * dispatchDraw has the renderer clear that bitmap, paint the targets into it and draw it to the
 * canvas before the children. A down or move touch calls dismiss, which detaches the view,
 * recycles the bitmap and returns orientation control to the sensor.
 */
package com.dallatia.smartcam.ui.help.tutorialview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TutorialView extends RelativeLayout {

    private TutorialRenderer renderer;
    private List<TutorialTarget> viewTargets = new ArrayList<>();
    private Bitmap overlay;
    private BaseActivity activity;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires a BaseActivity context; any other Context throws ClassCastException
        // here.
        activity = (BaseActivity) context;
        renderer = new TutorialPainter(getResources());
        renderer.setBackgroundColor(getResources().getColor(R.color.tutorialview_color));
    }

    public TutorialView(Context context) {
        this(context, null);
    }

    /**
     * Appends rather than replaces, so repeated addTargets calls accumulate in call order.
     */
    public void setViewTargets(TutorialTarget... targets) {
        viewTargets.addAll(Arrays.asList(targets));
    }

    private void recycleOverlay() {
        if (overlay != null && !overlay.isRecycled()) {
            overlay.recycle();
            overlay = null;
        }
    }

    /**
     * Hide this view, detach it from the activity content and restore sensor orientation
     */
    public final void dismiss() {
        // The visibility check makes repeat calls no-ops; this matters because onTouchEvent can
        // reach dismiss twice when activity.tutorial is this same view.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            final ViewGroup root = activity.findViewById(android.R.id.content);
            if (root != null) {
                root.removeView(this);
            }
            recycleOverlay();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Until ensureOverlay has created the bitmap, only the child views are drawn.
        if (overlay == null) {
            super.dispatchDraw(canvas);
            return;
        }
        renderer.eraseBackground(overlay);
        renderer.drawTargets(overlay, viewTargets);
        renderer.drawBackground(canvas, overlay);
        super.dispatchDraw(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every path returns true, so touches of any kind are consumed and do not reach the views
        // underneath.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dismiss();
                if (activity != null) {
                    if (activity.tutorial != null) {
                        activity.tutorial.dismiss();
                        activity.tutorial = null;
                    }
                }
                return true;

        }
        return true;
    }

    private void ensureOverlay() {
        // If the view is still unmeasured (zero width or height), no bitmap is made on this call.
        boolean measured = getMeasuredHeight() > 0 && getMeasuredWidth() > 0;
        if (measured) {
            boolean needsRebuild = overlay == null ||
                    getMeasuredWidth() != overlay.getWidth() ||
                    getMeasuredHeight() != overlay.getHeight();
            if (needsRebuild) {
                if (overlay != null) {
                    overlay.recycle();
                }
                overlay = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                // Invalidating forces a redraw so dispatchDraw picks up the new bitmap.
                invalidate();
            }
        }
    }

    public static final class Builder {
        private int insertIndex;
        private ViewGroup parent;
        private final TutorialView tutorialView;

        public Builder(BaseActivity activity) {
            tutorialView = new TutorialView(activity);
            parent = activity.findViewById(android.R.id.content);
            // Recording the count now makes build() append the view as the last, topmost child; a
            // missing content root throws NullPointerException here.
            insertIndex = parent.getChildCount();
        }

        public final TutorialView build() {
            parent.addView(tutorialView, insertIndex);
            // The delay gives the first layout pass time to measure the view before the bitmap is
            // sized.
            tutorialView.postDelayed(() -> tutorialView.ensureOverlay(), 100);
            return tutorialView;
        }

        public final Builder addTargets(TutorialTarget... targets) {
            tutorialView.setViewTargets(targets);
            return this;
        }
    }
}
