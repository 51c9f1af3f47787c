/*
 * Lets the user draw, resize and move up to maxAreaCount rectangles inside the padded view bounds.
 * onTouchEvent hit-tests the touch-down point against corners and interiors, moves the hit area to
 * the head of the shared areas list and sets dragMode. The GestureDetector's onScroll then resizes
 * from an anchored opposite corner, moves the rectangle, or creates a new area when nothing was
 * hit. onDraw paints the list back to front so the head is on top, and onSizeChanged sets the
 * bounds that both drags clamp to.
 */
package com.dallatia.smartcam.widget.areaselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.dallatia.smartcam.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DragAreaSelectView extends View {
    private GestureDetector gestureDetector;

    @ColorInt
    private int[] colors = new int[3];

    private Paint fillPaint, strokePaint, pointPaint;

    /**
     * The head of the list is the most recently touched area; each area keeps its index when the
     * list is reordered.
     */
    public LinkedList<Area> areas = new LinkedList<>();
    private Rect selectedRect;

    private int minX, maxX, minY, maxY;

    /**
     * Corner dot diameter in pixels; corners react to touches within three times this, 48 px.
     */
    private int handleSize = 16;

    private int maxAreaCount = 3;
    public int areaCount = 0;

    private int anchorX = -1, anchorY = -1;

    /**
     * 0 means nothing was hit, 0x10 resizes around the anchor and 0x20 moves the whole rectangle.
     */
    private int dragMode;

    public DragAreaSelectView(Context context) {
        this(context, null);
    }

    public DragAreaSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragAreaSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AreaSelectView);
            // Attribute indexes 0, 2 and 1 fill colour slots 0, 1 and 2 in that order, each
            // defaulting to white.
            colors[0] = typedArray.getColor(0, Color.WHITE);
            colors[1] = typedArray.getColor(2, Color.WHITE);
            colors[2] = typedArray.getColor(1, Color.WHITE);
            typedArray.recycle();
        }

        gestureDetector = new GestureDetector(context, new AreaGestureListener());
        gestureDetector.setIsLongpressEnabled(false);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(handleSize);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    public void setMaxAreaCount(int maxAreaCount) {
        this.maxAreaCount = maxAreaCount;
    }

    /**
     * Replaces all areas with indexes 0 to n-1 and sets areaCount to n; the Rect objects
     * themselves are kept, so later drags change the caller's rectangles.
     */
    public void setAreaRect(List<Rect> rects) {
        areas.clear();
        for (int i = 0; i < rects.size(); i++) {
            areas.add(new Area(rects.get(i), i));
        }
        areaCount = rects.size();
        invalidate();
    }

    /**
     * Returns the areas ordered by index by searching for each index from 0 to size-1 in turn; an
     * index with no matching area is left out.
     */
    public List<Area> getAreaList() {
        List<Area> areaList = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            for (Area area : areas) {
                if (area.index == i) {
                    areaList.add(area);
                    break;
                }
            }
        }
        return areaList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        minX = getPaddingLeft();
        maxX = w - getPaddingRight();
        minY = getPaddingTop();
        maxY = h - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn from tail to head so the head, the last area touched, ends up on top.
        for (int i = areas.size() - 1; i >= 0; i--) {
            final Rect r = areas.get(i).rect;
            fillPaint.setColor(ColorUtils.setAlphaComponent(colors[areas.get(i).index % 3], 0.4f));
            canvas.drawRect(r, fillPaint);
            strokePaint.setColor(colors[areas.get(i).index % 3]);
            canvas.drawRect(r, strokePaint);
            pointPaint.setColor(colors[areas.get(i).index % 3]);
            // With a round cap and a stroke width of handleSize, each corner is drawn as a 16 px
            // dot.
            canvas.drawPoints(new float[]{
                    r.left, r.top,
                    r.right, r.top,
                    r.left, r.bottom,
                    r.right, r.bottom,
            }, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            selectedRect = null;
            dragMode = 0;
            // Areas are tested from the head, so the topmost one wins where they overlap, and an
            // area's corners are checked before its interior.
            for (int i = 0; i < areas.size(); i++) {
                final Rect r = areas.get(i).rect;

                // over corner?
                boolean isInside = false;

                // Example: with the top-left corner at (100, 100), a touch at (130, 130) is about
                // 42 px away, within 48, so the bottom-right corner becomes the anchor.
                if (Math.sqrt(Math.pow(x - r.left, 2) + Math.pow(y - r.top, 2)) <= handleSize * 3) {
                    anchorX = r.right;
                    anchorY = r.bottom;
                    isInside = true;
                } else if (Math.sqrt(Math.pow(x - r.right, 2) + Math.pow(y - r.top, 2)) <= handleSize * 3) {
                    anchorX = r.left;
                    anchorY = r.bottom;
                    isInside = true;
                } else if (Math.sqrt(Math.pow(x - r.left, 2) + Math.pow(y - r.bottom, 2)) <= handleSize * 3) {
                    anchorX = r.right;
                    anchorY = r.top;
                    isInside = true;
                } else if (Math.sqrt(Math.pow(x - r.right, 2) + Math.pow(y - r.bottom, 2)) <= handleSize * 3) {
                    anchorX = r.left;
                    anchorY = r.top;
                    isInside = true;
                }
                if (isInside) {
                    if (i != 0) {
                        // Moving the hit area to the head makes it drawn on top and tested first
                        // next time.
                        Collections.swap(areas, 0, i);
                    }
                    selectedRect = areas.get(0).rect;
                    dragMode = 0x10;
                    break;
                }

                // inside rect?
                else if (areas.get(i).rect.contains(x, y)) {
                    if (i != 0) {
                        Collections.swap(areas, 0, i);
                    }
                    selectedRect = areas.get(0).rect;
                    dragMode = 0x20;
                    break;
                }
            }
        }

        // Returning true keeps the later events of the gesture coming to this view and its
        // detector.
        gestureDetector.onTouchEvent(event);

        return true;
    }

    final class AreaGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // A scroll that began on empty space creates a new area at the head, anchored at the
            // touch-down point, until maxAreaCount is reached; it then falls into the resize case
            // and keeps resizing on later scrolls.
            if (dragMode == 0 && areaCount < maxAreaCount) {
                final Rect r = new Rect();
                areas.addFirst(new Area(r, areaCount++));
                anchorX = (int) e1.getX();
                anchorY = (int) e1.getY();
                selectedRect = r;
                dragMode = 0x10;
            }

            switch (dragMode) {
                case 0x10:
                    float x = e2.getX();
                    float y = e2.getY();
                    // snap to the bounds when within 30px of them
                    if (x - 30 < minX) {
                        x = minX;
                    } else if (x + 30 > maxX) {
                        x = maxX;
                    }

                    if (y - 30 < minY) {
                        y = minY;
                    } else if (y + 30 > maxY) {
                        y = maxY;
                    }

                    // The rectangle spans the anchor and the finger; the swaps below keep left ≤
                    // right and top ≤ bottom whichever way the finger crosses the anchor.
                    int l = anchorX, t = (int) y, r = (int) x, b = anchorY;
                    if (l > r) {
                        int temp = l;
                        l = r;
                        r = temp;
                    }
                    if (t > b) {
                        int temp = t;
                        t = b;
                        b = temp;
                    }

                    selectedRect.set(l, t, r, b);
                    break;
                case 0x20:
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them gives the finger's movement.
                    float directionX = -distanceX;
                    float directionY = -distanceY;

                    // If moving along an axis would leave the bounds, that axis is dropped for
                    // this event while the other still moves.
                    if (selectedRect.left + directionX < minX || selectedRect.right + directionX > maxX) {
                        directionX = 0;
                    }

                    if (selectedRect.top + directionY < minY || selectedRect.bottom + directionY > maxY) {
                        directionY = 0;
                    }

                    selectedRect.offset((int) directionX, (int) directionY);
                    break;
            }

            invalidate();

            return true;
        }
    }
}
