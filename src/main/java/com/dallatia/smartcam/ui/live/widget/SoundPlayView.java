/*
 * Draws a sound icon: a small dot at the centre with concentric arcs opening to the right, stroked
 * in white with round caps. onLayout stores the view's width and height, and onDraw reads them to
 * space the arcs around the centre; the paint is built once in the constructor.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;

public class SoundPlayView extends View {

    /**
     * Paint type
     */
    private Paint paint;

    /**
     * Paint color
     */
    private int color;

    /**
     * Paint Width
     */
    private int strokeWidth = 5;

    private int viewWidth;
    private int viewHeight;
    /**
     * barCount sets how many arcs are drawn and maxLevel caps their indices; with both at 4,
     * indices 0 to 3 all pass the level check.
     */
    private int maxLevel = 4;
    private int barCount = 4;

    /**
     * One rectangle is reused for every arc so onDraw allocates nothing per frame.
     */
    private RectF arcRect = new RectF();

    public SoundPlayView(Context context) {
        this(context, null);
    }

    public SoundPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // obtain TypedArray
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SoundPlayView, defStyleAttr, 0);
        array.getColor(0, context.getColor(R.color.white));
        array.getDimension(1, 4.0F);
        array.recycle(); // recycle resources

        color = context.getColor(R.color.white);
        initPaint();
    }

    /**
     * STROKE style draws the arcs and dot as outlines 5 pixels wide, and the ROUND cap rounds each
     * arc's ends.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize= MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        width = measureLength(widthMode, widthSize);
        height = measureLength(heightMode, heightSize);
        final int measureWidth = MeasureSpec.makeMeasureSpec(width, widthMode);
        final int measureHeight = MeasureSpec.makeMeasureSpec(height, heightMode);
    }

    /**
     * Resolves a length for the given measure mode.
     */
    private static int measureLength(int mode, int size) {
        // AT_MOST and EXACTLY return the spec size, UNSPECIFIED returns at least 60 (size 0 gives
        // 60), and any other mode returns 0.
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
                return Math.max(60, size);
            default:
                return 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw relies on them; before the first layout both are 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Minimum side length
        int minLength = Math.min(viewWidth, viewHeight);
        // The width of a single arc
        int arcWidth = (minLength - 16) / 2 / barCount;
        // The midpoint of the control
        int center_x = viewWidth / 2;
        int center_y = viewHeight / 2;

            for(int i = 0; i < barCount; i++) {
           // Radius grows by arcWidth per index, so index 0 has radius 0 and its arc collapses to
           // the centre point.
           int radius = arcWidth * i ;

            // Arc range
            arcRect.left = center_x - radius;
            arcRect.top = center_y - radius;
            arcRect.right = center_x + radius;
            arcRect.bottom = center_y + radius;

            // Only draw arcs up to the current level
            if(i <= maxLevel) {
                Logger.d("SoundPlayView", "draw: " + String.valueOf(i));
                // Angles are degrees clockwise from the 3 o'clock direction, so start -30 with
                // sweep 60 spans 30 degrees above to 30 degrees below horizontal; useCenter false
                // draws only the curve.
                canvas.drawArc(arcRect, -30, 60, false, paint);
            }
        }

        // A radius-2 circle in stroke style marks the centre of the arcs.
        canvas.drawCircle(center_x, center_y, 2, paint);
        canvas.save();
    }
}
