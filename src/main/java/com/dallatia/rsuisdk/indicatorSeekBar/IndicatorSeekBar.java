/*
 * Draws and handles a horizontal seek bar with integer levels from 1 to max. setMax, setProgress
 * and touch input all go through setProgressInternal. That method clamps the level, redraws and
 * notifies the listener only on a real change. onDraw derives the track, ticks, thumb and level
 * bubble from the current size, padding and density on every frame.
 */
package com.dallatia.rsuisdk.indicatorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar for a level from 1 to max. The track carries tickCount marks spread evenly from the
 * first to the last level, so a tick count equal to max gives one mark per level, and a bubble
 * above the thumb shows the current level.
 */
public class IndicatorSeekBar extends View {

    private static final int MIN = 1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubbleRect = new RectF();
    private final float density;

    private int max = 10;
    /**
     * Defaults to 0, which draws no tick marks. A negative count also draws none.
     */
    private int tickCount;
    /**
     * The level starts at 1. Setting 1 again later therefore produces no callback.
     */
    private int progress = MIN;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF9800);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A max below 1 leaves a bar with the single level 1.
     */
    public void setMax(float max) {
        // The float is truncated, so 7.9 gives 7. The current level is then re-clamped to the new
        // max, which notifies the listener with fromUser false when the level drops.
        this.max = Math.max(MIN, (int) max);
        setProgressInternal(progress, false);
        invalidate();
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        invalidate();
    }

    public void setProgress(float progress) {
        // Math.round moves halves up, so 2.5 becomes level 3.
        setProgressInternal(Math.round(progress), false);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The value is kept between 1 and max; the listener hears only real changes.
     */
    private void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(MIN, Math.min(max, value));
        // An unchanged value returns before invalidate and the callback, so repeated identical
        // moves during a drag stay silent.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onSeeking(new SeekParams(progress, fromUser));
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 16 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 16 * density;
    }

    private float xOf(float value) {
        // With max equal to 1 there is no range, so everything is placed at the track's left end
        // instead of dividing by zero.
        float fraction = max == MIN ? 0 : (value - MIN) / (max - MIN);
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fixed 52 dp height holds the 22 dp bubble above the track and thumb. The width comes
        // from the parent's spec.
        int height = (int) (52 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs 14 dp above the bottom padding and is inset 16 dp on each side, leaving
        // room for the 9 dp thumb radius.
        float trackY = getHeight() - getPaddingBottom() - 14 * density;
        float thumbX = xOf(progress);
        canvas.drawLine(trackLeft(), trackY, trackRight(), trackY, trackPaint);
        canvas.drawLine(trackLeft(), trackY, thumbX, trackY, progressPaint);
        // Ticks sit on the track, the passed ones in the progress colour.
        for (int i = 0; i < tickCount; i++) {
            // Marks are spaced evenly over the level range. Example with max 10 and tickCount 4:
            // the values are 1, 4, 7 and 10. A single tick sits at level 1.
            float tickValue = tickCount == 1 ? MIN : MIN + (max - MIN) * i / (float) (tickCount - 1);
            Paint paint = tickValue <= progress ? progressPaint : trackPaint;
            canvas.drawCircle(xOf(tickValue), trackY, 3 * density, paint);
        }
        canvas.drawCircle(thumbX, trackY, 9 * density, progressPaint);
        // The indicator bubble with the level, above the thumb.
        float bubbleHalf = 14 * density;
        bubbleRect.set(thumbX - bubbleHalf, getPaddingTop(), thumbX + bubbleHalf, getPaddingTop() + 22 * density);
        canvas.drawRoundRect(bubbleRect, 4 * density, 4 * density, progressPaint);
        // Shifting by half of descent plus ascent centres the text's glyphs vertically in the
        // bubble.
        float textY = bubbleRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), thumbX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking the gesture, so a slightly diagonal drag
                // keeps moving the thumb. The flag is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float width = trackRight() - trackLeft();
                float fraction = width <= 0 ? 0 : (event.getX() - trackLeft()) / width;
                // Example with max 10 and a touch at 0.5 of the track: 1 + round(4.5) gives level
                // 6. A touch beyond either end yields a fraction outside 0 to 1, which
                // setProgressInternal clamps.
                setProgressInternal(MIN + Math.round(fraction * (max - MIN)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                // All other actions are consumed too, so the bar keeps the whole gesture while
                // enabled.
                return true;
        }
    }
}
