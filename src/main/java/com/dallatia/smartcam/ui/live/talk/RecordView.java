/*
 * Draws a vertical meter of eight horizontal bars that narrow from top to bottom, lighting the
 * bottom bars in white according to a level set from outside. onMeasure keeps width at 0.6 of
 * height, and onSizeChanged turns the final size into a bar height and a width step. onDraw reads
 * those cached values, falling back to the field defaults if no size change has run. setLevel
 * stores the level and calls invalidate to redraw.
 */
package com.dallatia.smartcam.ui.live.talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dallatia.smartcam.R;

public class RecordView extends View {
    private int viewWidth;
    private int viewHeight;
    private int barCount = 16;
    private int barHeight = 20;
    private int barUnit = 15;
    private int barOffset = 60;
    private int level = 1;
    private int maxLevel = 8;
    private Paint highlightPaint = new Paint();
    private Paint backgroundPaint;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the height mode decides the size. EXACTLY takes the given height, AT_MOST takes a
        // fifth of the limit, and an unspecified height falls back to 90 px. Width is always 0.6
        // of height, so 90 gives 54.
        int modeY = MeasureSpec.getMode(heightMeasureSpec);
        int measureSizeY = MeasureSpec.getSize(heightMeasureSpec);
        if(modeY == MeasureSpec.EXACTLY){
            viewHeight = measureSizeY;
            viewWidth = (int)(viewHeight * 0.6);
        }else if(modeY == MeasureSpec.AT_MOST){
            viewHeight = (int)(measureSizeY*0.2);
            viewWidth = (int)(viewHeight * 0.6);
        }else {
            viewHeight = 90;
            viewWidth = (int)(viewHeight * 0.6);
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;

        // Height is split into barCount slots, and only the odd slots are painted, so half become
        // gaps. The width left after the fixed offset is split into 8 integer steps. For example,
        // 96×160 gives barHeight 10 and barUnit (96-60)/8 = 4.
        barHeight = viewHeight / barCount;
        barUnit = (viewWidth - barOffset) / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int i = 0;
        // Only odd rows are drawn, with i counting the drawn bars from 1 at the top to 8 at the
        // bottom. Bar i is barUnit*(8-i)+barOffset wide, so with barUnit 4 the top bar is 88 px
        // and the bottom one is 60 px.
        for (int index = 0; index < barCount; index++) {
            if(index % 2 != 0) {
                canvas.save();
                i++;
                Rect rect = new Rect();
                rect.left = 0;
                rect.top = barHeight * index;
                rect.right = barUnit * (8 - i) + barOffset;
                rect.bottom = barHeight * index + barHeight;

                // A bar is lit when i exceeds maxLevel minus level. Level 3 lights bars 6 to 8,
                // the bottom three; level 0 lights none, and 8 lights all.
                if (i > maxLevel - level) {
                    canvas.drawRect(rect, highlightPaint);
                } else {
                    canvas.drawRect(rect, backgroundPaint);
                }
                canvas.restore();
            }
        }
    }

    private void initPaint() {
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.record_gray_bg));
    }

    /**
     * The value is not clamped. onDraw treats anything at or below 0 as empty and anything at or
     * above 8 as full.
     */
    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }
}
