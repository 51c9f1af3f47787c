/*
 * Draws the segments as equal-width blocks separated by a small dp gap and turns touches into
 * selection, press, long-press and drag callbacks. onTouchEvent resets the gesture flags, feeds
 * the GestureDetector and handles the lift itself. The detector's handlers set selected, playTime
 * and dragOffset and call the listener. Playback drives the cursor through update(), which also
 * selects the segment holding the time.
 */
package com.dallatia.rsuisdk.widget.eventpipeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of event segments, one block each, side by side. The selected segment is drawn in the
 * accent colour with a cursor at the playback time. A tap selects a segment (or, on the selected
 * one, presses it again), a long press selects it, and a drag moves the cursor through the
 * touched segment.
 */
public class EventPipelineView extends View {

    public interface PipelineStatusListener {
        /**
         * The finger lifted after a long press.
         */
        void onSegmentRelease(TimeSegment seg);

        void onSegmentLongPress(TimeSegment seg);

        /**
         * A tap on a segment other than the selected one.
         */
        void onSegmentSelect(TimeSegment seg);

        /**
         * A tap on the selected segment.
         */
        void onSegmentPress(TimeSegment seg);

        /**
         * The cursor is dragged to offset milliseconds after the segment's start.
         */
        void onSegmentDrag(TimeSegment seg, long offset);

        void onSegmentDragEnd(TimeSegment seg, long offset);
    }

    /**
     * One event, from startTime to endTime in milliseconds.
     */
    public static class TimeSegment {
        public final long startTime;
        public final long endTime;

        public TimeSegment(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    private static final int ACCENT = 0xFFFF9800;

    /**
     * Public and mutable; after changing it directly, call invalidate(), as setEvent does. Drawing
     * and taps match selected by identity, so it must be one of these objects; findSegment maps a
     * copy to it by its times.
     */
    public final List<TimeSegment> segments = new ArrayList<>();
    public TimeSegment selected;
    /**
     * 0 while the cursor follows playback (update), 1 while a finger is on the view.
     */
    public int seekState;
    public PipelineStatusListener listener;

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GestureDetector gestureDetector;
    private final float density;
    private long playTime;
    /**
     * The segment under the finger from ACTION_DOWN until ACTION_UP or CANCEL; null means the down
     * missed every segment.
     */
    private TimeSegment touched;
    private boolean dragging;
    private boolean longPressed;
    /**
     * Cursor offset in milliseconds from the selected segment's start during a drag, reported
     * again when the drag ends.
     */
    private long dragOffset;

    public EventPipelineView(Context context) {
        this(context, null);
    }

    public EventPipelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventPipelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // density turns the gap, cursor stroke and corner radius from dp into pixels.
        density = getResources().getDisplayMetrics().density;
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(2 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false for a miss makes onTouchEvent return false on the down, so no
                // further events of that gesture arrive.
                touched = segmentAt(e.getX());
                return touched != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Compares by identity: the first tap on an unselected segment selects it, and the
                // next tap on it presses it.
                if (touched == selected) {
                    if (listener != null) {
                        listener.onSegmentPress(touched);
                    }
                } else {
                    selected = touched;
                    highlight(selected);
                    if (listener != null) {
                        listener.onSegmentSelect(selected);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The detector sends no onSingleTapUp after a long press, so the release on lift
                // is reported from onTouchEvent through this flag.
                longPressed = true;
                selected = touched;
                highlight(selected);
                if (listener != null) {
                    listener.onSegmentLongPress(selected);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragging) {
                    dragging = true;
                    selected = touched;
                    // Stops scrolling parents from taking over the drag; undone on lift in
                    // onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float left = segmentLeft(segments.indexOf(selected));
                // Example: a segment whose left edge is at 401.6 px and width is 196.8 px, touched
                // at x 500, gives fraction 0.5. A segment from 10000 to 20000 ms then gives
                // dragOffset 5000 and playTime 15000. Positions past either edge clamp to 0 or 1.
                float fraction = Math.max(0f, Math.min(1f, (e2.getX() - left) / segmentWidth()));
                dragOffset = (long) (fraction * (selected.endTime - selected.startTime));
                playTime = selected.startTime + dragOffset;
                invalidate();
                if (listener != null) {
                    listener.onSegmentDrag(selected, dragOffset);
                }
                return true;
            }
        });
    }

    public void setOnEventPipeStatueListener(PipelineStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given segments, in their order, with none selected.
     */
    public void setEvent(List<TimeSegment> events) {
        // Copies the elements, so later changes to the caller's list are not seen; null gives an
        // empty row.
        segments.clear();
        if (events != null) {
            segments.addAll(events);
        }
        selected = null;
        invalidate();
    }

    /**
     * Clears the selection and the cursor.
     */
    public void reset() {
        selected = null;
        playTime = 0;
        seekState = 0;
        invalidate();
    }

    /**
     * The shown segment with the same times as the given one, or null.
     */
    public TimeSegment findSegment(TimeSegment segment) {
        if (segment == null) {
            return null;
        }
        for (TimeSegment item : segments) {
            // Matches on times, not identity; if two segments share the same times, the first one
            // wins.
            if (item.startTime == segment.startTime && item.endTime == segment.endTime) {
                return item;
            }
        }
        return null;
    }

    /**
     * Draws the segment as selected with the cursor at its start.
     */
    public void highlight(TimeSegment segment) {
        if (segment != null) {
            // Does not change selected; callers set it first, as the gesture handlers do.
            playTime = segment.startTime;
        }
        invalidate();
    }

    /**
     * Moves the cursor to the playback time, selecting the segment that holds it.
     */
    public void update(long time) {
        playTime = time;
        // Takes the first segment holding the time, ends included, so a time on a shared boundary
        // picks the earlier segment. A time inside no segment keeps the current selection.
        for (TimeSegment segment : segments) {
            if (time >= segment.startTime && time <= segment.endTime) {
                selected = segment;
                break;
            }
        }
        invalidate();
    }

    private float gap() {
        return 2 * density;
    }

    private float segmentWidth() {
        int count = segments.size();
        // Example: width 1000 px, no padding, density 2 (gap 4 px) and 5 segments give (1000 - 16)
        // / 5 = 196.8 px each. With no segments it returns 0, which segmentAt treats as no hit.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - gap() * (count - 1);
        return count == 0 ? 0 : width / count;
    }

    private float segmentLeft(int index) {
        // In that example, segment 2 starts at 2 × (196.8 + 4) = 401.6 px.
        return getPaddingLeft() + index * (segmentWidth() + gap());
    }

    private TimeSegment segmentAt(float x) {
        float width = segmentWidth();
        if (width <= 0) {
            return null;
        }
        // In that example, x 450 gives 450 / 200.8 = 2.24, so index 2. A touch in the gap after a
        // segment maps to that segment.
        int index = (int) ((x - getPaddingLeft()) / (width + gap()));
        return index >= 0 && index < segments.size() ? segments.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = segmentWidth();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float corner = 2 * density;
        for (int i = 0; i < segments.size(); i++) {
            TimeSegment segment = segments.get(i);
            float left = segmentLeft(i);
            rect.set(left, top, left + width, bottom);
            segmentPaint.setColor(segment == selected ? ACCENT : Color.LTGRAY);
            canvas.drawRoundRect(rect, corner, corner, segmentPaint);
            // The cursor appears only on the selected segment, and only when the segment has
            // positive length (so the division is safe from zero) and holds playTime.
            if (segment == selected && segment.endTime > segment.startTime
                    && playTime >= segment.startTime && playTime <= segment.endTime) {
                // Example: playTime 15000 in a 10000 to 20000 ms segment at left 401.6 px and
                // width 196.8 px gives x = 500.
                float x = left + width * (playTime - segment.startTime) / (segment.endTime - segment.startTime);
                canvas.drawLine(x, top, x, bottom, cursorPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared before the detector sees the down, because it calls onDown at once and a new
            // gesture may start from it.
            dragging = false;
            longPressed = false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN && handled) {
            // seekState becomes 1 only when the down hit a segment, and returns to 0 on lift or
            // cancel.
            seekState = 1;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touched != null) {
            // A drag reports onSegmentDragEnd with the last offset, and a long press without a
            // drag reports onSegmentRelease. A plain tap reports nothing here.
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onSegmentDragEnd(selected, dragOffset);
                }
            } else if (longPressed && listener != null) {
                listener.onSegmentRelease(touched);
            }
            touched = null;
            seekState = 0;
        }
        // Returning true while touched is set keeps the rest of the gesture coming, even for
        // events the detector did not handle.
        return handled || touched != null;
    }
}
