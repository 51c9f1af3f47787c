package com.dallatia.rsuisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round level control: adjust points spread over a 270 degree arc that opens at the bottom. The
 * arc is lit from its start up to the current point. Dragging moves the current point to the
 * point nearest the finger; lifting the finger selects it.
 */
public class CircleAdjustView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * Told of the index of the point selected when the finger lifts.
     */
    public interface OnAdjustPointClickListener {
        void onClick(int index);
    }

    /**
     * Told of the index of the point the finger moves to.
     */
    public interface OnAdjustPointMoveListener {
        void onMove(int index);
    }

    public static class AdjustPoint {
        public final int index;
        public boolean selected;
        float angle;

        AdjustPoint(int index) {
            this.index = index;
        }
    }

    /**
     * The points keyed by their index.
     */
    public final SparseArray<AdjustPoint> points = new SparseArray<>();
    /**
     * The point the arc is lit to.
     */
    public AdjustPoint currentPoint;
    /**
     * The point last selected.
     */
    public AdjustPoint selectedPoint;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;
    private OnAdjustPointClickListener clickListener;
    private OnAdjustPointMoveListener moveListener;

    public CircleAdjustView(Context context) {
        this(context, null);
    }

    public CircleAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        litPaint.set(trackPaint);
        litPaint.setColor(0xFFFF9800);
    }

    /**
     * Replaces the points with count new ones, none selected.
     */
    public void setAdjustPointCount(int count) {
        points.clear();
        currentPoint = null;
        selectedPoint = null;
        for (int i = 0; i < count; i++) {
            AdjustPoint point = new AdjustPoint(i);
            // A single point sits at the top of the arc.
            point.angle = count == 1 ? START_ANGLE + SWEEP_ANGLE / 2 : START_ANGLE + SWEEP_ANGLE * i / (count - 1);
            points.put(i, point);
        }
        invalidate();
    }

    public void setOnAdjustPointClickListener(OnAdjustPointClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnAdjustPointMoveListener(OnAdjustPointMoveListener listener) {
        this.moveListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (currentPoint != null) {
            canvas.drawArc(arcRect, START_ANGLE, currentPoint.angle - START_ANGLE, false, litPaint);
        }
        for (int i = 0; i < points.size(); i++) {
            AdjustPoint point = points.valueAt(i);
            double rad = Math.toRadians(point.angle);
            float x = cx + radius * (float) Math.cos(rad);
            float y = cy + radius * (float) Math.sin(rad);
            boolean lit = currentPoint != null && point.index <= currentPoint.index;
            pointPaint.setColor(lit ? 0xFFFF9800 : Color.GRAY);
            canvas.drawCircle(x, y, 4 * density, pointPaint);
            if (point == currentPoint || point.selected) {
                // The knob: a ring around the current or selected point.
                pointPaint.setColor(0xFFFF9800);
                canvas.drawCircle(x, y, 9 * density, pointPaint);
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 5 * density, pointPaint);
            }
        }
    }

    /**
     * The point whose angle is nearest the touch; touches in the gap at the bottom go to the
     * nearer end.
     */
    private AdjustPoint pointAt(float x, float y) {
        if (points.size() == 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        if (angle < 0) {
            angle += 360;
        }
        // Angles below the start are the arc's part past 360 degrees, or the gap before its start.
        if (angle < START_ANGLE) {
            angle = angle + 360 > START_ANGLE + SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? START_ANGLE : angle + 360;
        }
        AdjustPoint nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            AdjustPoint point = points.valueAt(i);
            float distance = Math.abs(point.angle - angle);
            if (distance < best) {
                best = distance;
                nearest = point;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || points.size() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE: {
                AdjustPoint point = pointAt(event.getX(), event.getY());
                if (point != null && point != currentPoint) {
                    currentPoint = point;
                    invalidate();
                    if (moveListener != null) {
                        moveListener.onMove(point.index);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                if (currentPoint != null) {
                    if (selectedPoint != null) {
                        selectedPoint.selected = false;
                    }
                    selectedPoint = currentPoint;
                    selectedPoint.selected = true;
                    invalidate();
                    if (clickListener != null) {
                        clickListener.onClick(selectedPoint.index);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancelled drag goes back to the selected point.
                currentPoint = selectedPoint;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
