/*
 * Draws a small map of a zoomed picture: a white outline for the whole picture and a red outline
 * for the part on view. setScale turns a pinch factor into a centred part given as fractions of
 * the picture, and onDraw multiplies those fractions by the view's size, so the same fields fit
 * any view size.
 */
package com.dallatia.smartcam.widget.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small overview of a zoomed picture: the frame stands for the whole picture and the inner
 * rectangle for the part shown. Scale and offsets are fractions of the picture.
 */
public class ZoomView extends View {

    public float zoomScaleX = 1.0f;
    public float zoomScaleY = 1.0f;
    public float offsetX;
    public float offsetY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
    }

    /**
     * Pinch factor of the surface: the shown part is 1/scale of the picture, kept in the middle.
     */
    public void setScale(float scale) {
        // A factor of 1 or less means no zoom: the part is the whole picture and the view hides
        // itself.
        if (scale <= 1.0f) {
            zoomScaleX = 1.0f;
            zoomScaleY = 1.0f;
            offsetX = 0;
            offsetY = 0;
            setVisibility(GONE);
        } else {
            zoomScaleX = 1.0f / scale;
            zoomScaleY = 1.0f / scale;
            // Centres the part: scale 2 gives 0.5 of each side and offsets of (1 - 0.5) / 2 =
            // 0.25.
            offsetX = (1.0f - zoomScaleX) / 2;
            offsetY = (1.0f - zoomScaleY) / 2;
            setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.WHITE);
        // Inset by 1 so the 2-pixel stroke, drawn half on each side of the edge, is not clipped.
        canvas.drawRect(1, 1, width - 1, height - 1, paint);
        paint.setColor(Color.RED);
        // For a 200-pixel-wide view at scale 2: left is 0.25 * 200 = 50 and right is 50 + 0.5 *
        // 200 = 150.
        float left = offsetX * width;
        float top = offsetY * height;
        canvas.drawRect(left, top, left + zoomScaleX * width, top + zoomScaleY * height, paint);
    }
}
