package com.dallatia.rsuisdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Countdown dial: a ring of ticks, lit in proportion to the seconds left, around the number of
 * seconds left. The countdown runs while the view is attached, starting from 120 seconds, and
 * tells the callback when it reaches 0.
 */
public class DialProgressBar extends View {

    /**
     * Told when the countdown runs out; not after stop(), reset() or detaching.
     */
    public interface ProgressCallback {
        void onFinished();
    }

    private static final int TICKS = 60;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float maxValue = 120f;
    /**
     * Seconds left.
     */
    private float value = maxValue;
    private boolean stopped;
    public ValueAnimator animator;
    private ProgressCallback progressCallback;

    public DialProgressBar(Context context) {
        this(context, null);
    }

    public DialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tickPaint.setStrokeWidth(3 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFFFF9800);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Fills the dial with the given seconds and counts them down.
     */
    public void setValue(float seconds) {
        cancelCountdown();
        maxValue = Math.max(1f, seconds);
        value = seconds;
        stopped = false;
        invalidate();
        startCountdown();
    }

    /**
     * Halts the countdown where it is.
     */
    public void stop() {
        stopped = true;
        cancelCountdown();
    }

    /**
     * Halts the countdown and empties the dial.
     */
    public void reset() {
        cancelCountdown();
        stopped = false;
        value = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    private void startCountdown() {
        if (animator != null || value <= 0f || !isAttachedToWindow()) {
            return;
        }
        final ValueAnimator countdown = ValueAnimator.ofFloat(value, 0f);
        countdown.setDuration((long) (value * 1000));
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        countdown.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == countdown) {
                    animator = null;
                }
                if (!canceled) {
                    value = 0f;
                    invalidate();
                    if (progressCallback != null) {
                        progressCallback.onFinished();
                    }
                }
            }
        });
        animator = countdown;
        countdown.start();
    }

    private void cancelCountdown() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - 2 * density;
        float inner = outer - 10 * density;
        int lit = Math.round(TICKS * value / maxValue);
        for (int i = 0; i < TICKS; i++) {
            // Ticks run clockwise from 12 o'clock.
            double angle = Math.toRadians(i * 360.0 / TICKS - 90);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            tickPaint.setColor(i < lit ? 0xFFFF9800 : Color.LTGRAY);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, tickPaint);
        }
        textPaint.setTextSize(inner * 0.6f);
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText((int) Math.ceil(value) + "s", cx, textY, textPaint);
    }
}
