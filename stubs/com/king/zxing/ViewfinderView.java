/*
 * Stand-in for ZXingLite 1.x's ViewfinderView (library not served): a view for the scanner layout,
 * laid over the camera preview, that dims everything outside a centred square scan frame and draws
 * the frame's border.
 */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    /**
     * Styled attributes are not read here, so the mask colour and the white frame are fixed;
     * ZXingLite's view takes its colours from the layout's attributes.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        int right = left + size;
        int bottom = top + size;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }
}
