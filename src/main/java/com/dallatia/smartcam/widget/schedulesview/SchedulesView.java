/*
 * Custom view that draws a weekly hour grid and lets the user paint it by touch. The selectPoint
 * array is the single state: setSelectPoint copies into it, onDraw reads it, touch handling writes
 * it through apply(), and the listener receives the array itself. Geometry is recomputed from the
 * current size and padding on every draw and touch, with a label column on the left and an hour
 * header on top; dayAt and hourAt invert it to find the touched cell. A gesture starts with
 * ACTION_DOWN inside the grid, continues through ACTION_MOVE and ends on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.dallatia.smartcam.widget.schedulesview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;

/**
 * Weekly schedule grid: one row per day (7) and one column per hour (24). Touching a cell toggles
 * it, and dragging from there gives every cell passed over the same new state; the listener is
 * told once the finger lifts, if anything changed.
 */
public class SchedulesView extends View {

    private static final int DAYS = 7;
    private static final int HOURS = 24;

    /**
     * Row = day, column = hour; 1 selected, 0 not.
     */
    private final int[][] selectPoint = new int[DAYS][HOURS];
    private final String[] dayNames = new String[DAYS];

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only this colour can be changed, through setSelectedColor; empty cells always use
     * emptyColor.
     */
    private int selectedColor = Color.parseColor("#3F51B5");
    private final int emptyColor = Color.parseColor("#EEEEEE");

    private OnSchedulesChangeListener listener;

    /**
     * State given to each cell touched during the current gesture, -1 when no gesture runs.
     */
    private int touchValue = -1;
    /**
     * Set by apply() when any cell changes during the current gesture; it decides whether up or
     * cancel notifies the listener.
     */
    private boolean touchChanged;

    public SchedulesView(Context context) {
        this(context, null);
    }

    public SchedulesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Short weekday names of the device locale, Sunday first (index 1 of DateFormatSymbols).
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < DAYS; i++) {
            dayNames[i] = weekdays[i + 1];
        }
    }

    public void setDataChangeListener(OnSchedulesChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour of selected cells, as a colour resource.
     */
    public void setSelectedColor(@ColorRes int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /**
     * Copies a 7 x 24 grid into the view; any value other than 1 counts as not selected.
     */
    public void setSelectPoint(int[][] points) {
        for (int i = 0; i < DAYS; i++) {
            for (int j = 0; j < HOURS; j++) {
                // points must have at least 7 rows of 24 entries. A value of 2, for example, is
                // stored as 0.
                selectPoint[i][j] = points[i][j] == 1 ? 1 : 0;
            }
        }
        invalidate();
    }

    /**
     * The view's own grid, not a copy.
     */
    public int[][] getSelectPoint() {
        return selectPoint;
    }

    private float labelWidth() {
        // The label column width is set by a fixed sample string rather than by the real day
        // names, so it does not change with the locale's labels.
        return textPaint.measureText("WWWW");
    }

    private float headerHeight() {
        return textPaint.getTextSize() * 2;
    }

    private float cellWidth() {
        // Cells share the width left after padding and the label column. A 1080 px view with no
        // padding and an 80 px label column gives cells 1000 / 24 ≈ 41.7 px wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth()) / HOURS;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight()) / DAYS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + labelWidth();
        float top = getPaddingTop() + headerHeight();
        float cw = cellWidth();
        float ch = cellHeight();
        // Before layout, or when padding and labels take all the space, the cell sizes are 0 or
        // negative and nothing is drawn.
        if (cw <= 0 || ch <= 0) {
            return;
        }
        // Hour labels every third hour, over the left edge of their column.
        for (int j = 0; j < HOURS; j += 3) {
            // Labels 0, 3, …, 21 are centred on column j and placed half a text size above the top
            // of the grid.
            canvas.drawText(String.valueOf(j), left + j * cw + cw / 2, top - textPaint.getTextSize() / 2, textPaint);
        }
        for (int i = 0; i < DAYS; i++) {
            float y = top + i * ch;
            // Day names are centred in the label column and shifted down by a third of the text
            // size, so their text sits near the middle of the row.
            canvas.drawText(dayNames[i], getPaddingLeft() + labelWidth() / 2, y + ch / 2 + textPaint.getTextSize() / 3, textPaint);
            for (int j = 0; j < HOURS; j++) {
                float x = left + j * cw;
                cellPaint.setColor(selectPoint[i][j] == 1 ? selectedColor : emptyColor);
                canvas.drawRect(x, y, x + cw, y + ch, cellPaint);
            }
        }
        // Grid lines over the cells.
        for (int i = 0; i <= DAYS; i++) {
            canvas.drawLine(left, top + i * ch, left + HOURS * cw, top + i * ch, linePaint);
        }
        for (int j = 0; j <= HOURS; j++) {
            canvas.drawLine(left + j * cw, top, left + j * cw, top + DAYS * ch, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int day = dayAt(event.getY());
        int hour = hourAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (day < 0 || hour < 0) {
                    // Returning false for a down outside the grid means this view receives no more
                    // events from that gesture.
                    return false;
                }
                // The first cell decides the gesture: a selected cell clears, an empty one selects.
                touchValue = selectPoint[day][hour] == 1 ? 0 : 1;
                touchChanged = false;
                // Stops scrolling parents from taking over the drag; this is released again on up
                // or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                apply(day, hour);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored when no gesture is running or the finger is outside the grid,
                // but they are still consumed.
                if (touchValue != -1 && day >= 0 && hour >= 0) {
                    apply(day, hour);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchValue = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (touchChanged) {
                    touchChanged = false;
                    // performClick runs only for a real lift, while a cancelled gesture still
                    // reports its changes to the listener.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    if (listener != null) {
                        // The listener gets the live array, so edits it makes show up in the view,
                        // and later touches change what it holds.
                        listener.onSchedulePointsChanged(selectPoint);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void apply(int day, int hour) {
        // Cells already at the gesture's value are skipped, so dragging back over painted cells
        // neither redraws nor counts as a change.
        if (selectPoint[day][hour] != touchValue) {
            selectPoint[day][hour] = touchValue;
            touchChanged = true;
            invalidate();
        }
    }

    /**
     * The row under y, or -1 outside the grid.
     */
    private int dayAt(float y) {
        float ch = cellHeight();
        float offset = y - getPaddingTop() - headerHeight();
        if (ch <= 0 || offset < 0) {
            return -1;
        }
        // Truncation maps the offset to a row. With 60 px rows, an offset of 130 is row 2, while
        // an offset of 420 or more gives 7, which is out of range and returns -1.
        int day = (int) (offset / ch);
        return day < DAYS ? day : -1;
    }

    /**
     * The column under x, or -1 outside the grid.
     */
    private int hourAt(float x) {
        float cw = cellWidth();
        float offset = x - getPaddingLeft() - labelWidth();
        if (cw <= 0 || offset < 0) {
            return -1;
        }
        int hour = (int) (offset / cw);
        return hour < HOURS ? hour : -1;
    }
}
