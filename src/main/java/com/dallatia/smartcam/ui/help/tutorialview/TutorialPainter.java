/*
 * Draws a tutorial overlay into a caller-supplied bitmap and then onto a view's canvas.
 * eraseBackground fills the bitmap with the colour last passed to setBackgroundColor. drawTargets
 * then paints over it for each usable target: it finds the view's window position, pastes its
 * snapshot if any, and uses the target's offsetY (0 to 10) to pick a layout of callout line,
 * optional arrow head chosen by shape, wrapped label whose string resource id is offsetX, and for
 * 9 and 10 a filled bar with a gesture icon. drawBackground copies the finished bitmap onto the
 * canvas. Because drawTargets never clears, eraseBackground must run before it on every pass, and
 * layout 10 reads rightEdgeX, which only layout 7 writes.
 */
package com.dallatia.smartcam.ui.help.tutorialview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;

import java.util.List;

/**
 * All paints and sizes are fixed at construction; only backgroundColor and rightEdgeX change
 * afterwards, and both persist between calls, so one instance carries state from one drawTargets
 * pass to the next.
 */
public final class TutorialPainter implements TutorialRenderer {
    /**
     * 2px white stroke shared by every callout curve, straight line and arrow-head stroke, and
     * also passed as the paint when the gesture icon bitmap is drawn.
     */
    private final Paint linePaint;
    /**
     * Used only for the small start dot in layouts 2 and 3; it is 1px thicker than linePaint.
     */
    private final Paint circlePaint;
    /**
     * The 14sp white paint is both measured with measureText for the short-label placement rules
     * and handed to every StaticLayout, so changing its size shifts label positions as well as
     * their look.
     */
    private final TextPaint textPaint;
    /**
     * Used only as the paint for drawing target snapshots; no colour is set here.
     */
    private Paint borderPaint;
    /**
     * Its colour is read once here, so a later change to the colour resource needs a new instance;
     * it fills the bars drawn by layouts 9 and 10.
     */
    private Paint timeBarPaint; // 时间条背景
    /**
     * Every layout resolves its label through this, with the target's offsetX as the string
     * resource id.
     */
    private Resources resources;

    // 默认宽高
    private final int defaultWidth;
    /**
     * When a target's visible flag is false this 30dp square replaces the view's own size, so the
     * callout is laid out around a fixed box at the view's position.
     */
    private final int defaultHeight;

    // 文字的上下间隔
    private final int textGap;
    // 文字的宽度
    private final int textMaxWidth;
    // 圆点半径
    private final int dotRadius;
    // 类型7目标的右边界，类型10从这里开始绘制
    private float rightEdgeX;
    // 背景色
    private int backgroundColor;

    /**
     * Default paint, used only by drawBackground to copy the finished bitmap.
     */
    private final Paint bitmapPaint;
    
    // 手势图标
    private final Bitmap gestureIcon;
    /**
     * Used only by layout 9, to place the icon one icon-width left of the label; the bitmap itself
     * is not scaled to this size.
     */
    private final int gestureIconSize;
    
    /**
     * Package-private, so instances come from this package. All dp and sp sizes are converted to
     * pixels once here, so later changes in display metrics are not picked up by an existing
     * instance.
     */
    TutorialPainter(Resources resources) {

        this.resources = resources;

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        Paint multiplyPaint = new Paint();
        multiplyPaint.setColor(Color.WHITE);
        multiplyPaint.setAlpha(255);
        multiplyPaint.setXfermode(mode);
        multiplyPaint.setAntiAlias(true);

        bitmapPaint = new Paint();

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(3f);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ConvertUtils.sp2px(14f));
        textPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        timeBarPaint = new Paint();
        timeBarPaint.setStyle(Paint.Style.FILL);
        timeBarPaint.setColor(resources.getColor(R.color.help_time_bar_color));

        defaultWidth = ConvertUtils.dp2px(30f);
        defaultHeight = ConvertUtils.dp2px(30f);
        textGap = ConvertUtils.dp2px(6f);
        textMaxWidth = ConvertUtils.dp2px(120f);
        dotRadius = ConvertUtils.dp2px(3f);
        
        // Layouts 9 and 10 check this for null and skip the icon when it is missing, still drawing
        // the label.
        gestureIcon = ImageUtils.getBitmap(R.drawable.ic_help_gesture);
        gestureIconSize = ConvertUtils.dp2px(32f);
    }

    /**
     * Bitmap.eraseColor replaces every pixel, alpha included, so anything drawn by an earlier
     * drawTargets pass is removed.
     */
    @Override
    public void eraseBackground(Bitmap bitmap) {
        bitmap.eraseColor(backgroundColor);
    }

    /**
     * Every coordinate comes from getLocationInWindow, so targets land in the right place only
     * when the bitmap's origin matches the window's. The flow per target is filter, measure,
     * optional snapshot paste, then one offsetY layout branch; offsetY values outside 0 to 10 get
     * only the snapshot paste.
     */
    @Override
    public void drawTargets(Bitmap bitmap, List<TutorialTarget> tutorialTargetList) {
        Canvas canvas = new Canvas(bitmap);
        for (TutorialTarget tutorialTarget : tutorialTargetList) {

            // 过滤不可用View
            if (tutorialTarget.targetView == null || tutorialTarget.targetView.getVisibility() == View.GONE) {
                // Null and GONE views are skipped entirely; INVISIBLE views still take part, using
                // their laid-out size.
                continue;
            }

            // 过滤位置为0的目标
            int[] targetViewLocation = new int[2];
            // getLocationInWindow writes the view's left and top in window pixels into the
            // two-element array.
            tutorialTarget.targetView.getLocationInWindow(targetViewLocation);
            Point point = new Point(targetViewLocation[0], targetViewLocation[1]);
            // A view reported at the window origin is treated as unplaced and skipped, which also
            // drops a view that really sits at the top-left corner.
            if (point.x == 0 && point.y == 0) {
                continue;
            }

            // 目标View的宽高
            int width;
            int height;

            // 镂空还是纯色背景的view
            int radius = tutorialTarget.radius;
            // visible true uses the view's measured size; false uses the 30dp default box, e.g. 90
            // by 90 px at a density of 3.
            if (tutorialTarget.visible) {
                width = tutorialTarget.targetView.getWidth();
                height = tutorialTarget.targetView.getHeight();
            } else {
                width = defaultWidth;
                height = defaultHeight;
            }

            // Every branch below derives its points from this rectangle and from point, which
            // holds the same left and top.
            RectF tutorialTargetRect = new RectF();
            tutorialTargetRect.left = point.x;
            tutorialTargetRect.right = point.x + width;
            tutorialTargetRect.top = point.y;
            tutorialTargetRect.bottom = point.y + height;

            // The snapshot is drawn at its natural size with its top-left at the target's
            // top-left, so it is not clipped to the default box when visible is false; layouts 9
            // and 10 never paste it.
            if (tutorialTarget.offsetY != 9 && tutorialTarget.offsetY != 10 && tutorialTarget.snapshot != null) {
                Bitmap sc;
                if (tutorialTarget.snapshot.isRecycled()) {
                    sc = ConvertUtils.view2Bitmap(tutorialTarget.targetView);
                } else {
                    sc = tutorialTarget.snapshot;
                }
                canvas.drawBitmap(sc, tutorialTargetRect.left, tutorialTargetRect.top, borderPaint);
                // Whichever bitmap was drawn is recycled here. The snapshot field then holds a
                // recycled bitmap, so later passes take the ConvertUtils.view2Bitmap(targetView) branch.
                sc.recycle();
            }

            // Layout 0 draws a curve at the target's horizontal centre from 15px inside the top
            // edge up to radius px above it, with the label above the curve's end. Example: top
            // 400, radius 60 gives start y 415, end y 340 and control y 340 + 75 / 4 = 358.75.
            if (tutorialTarget.offsetY == 0) {
                // start point
                float startX = point.x + width / (float) 2;
                float startY = tutorialTargetRect.top + 15f;
                // end point
                float endX = point.x + width / (float) 2;
                // radius is used here, and in most layouts below, as the length of the callout
                // line away from the target, not as a corner radius.
                float endY = tutorialTargetRect.top - radius;
                // control point
                float controlX = endX - 15f;
                float controlY = endY + (startY - endY) / 4;
                
                Path path = new Path();
                path.moveTo(startX, startY);// 开始点
                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX + 5, startY - 12f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY - 10f, linePaint);
                    controlX = startX - 15;
                    controlY = endY + (startY - endY) / 4;
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX + 10f, startY - 10f, linePaint);
                    canvas.drawLine(startX, startY, startX - 5, startY - 10f, linePaint);
                    controlX = startX + 15;
                    controlY = endY + (startY - endY) / 4;
                }
                path.quadTo(controlX, controlY, endX, endY);// 绘制贝塞尔曲线
                // Only the curve depends on the snapshot being non-null; the arrow head and label
                // are drawn either way.
                if (tutorialTarget.snapshot != null) {
                    canvas.drawPath(path, linePaint);
                }
                
                // Resources.getString throws Resources.NotFoundException if offsetX is not a valid
                // string resource id.
                String text = resources.getString(tutorialTarget.offsetX);
                float x_text = endX - textMaxWidth / (float) 2;

                float textX;

                // text box
                StaticLayout staticLayout = new StaticLayout(text, textPaint, textMaxWidth,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0, true);
                // ALIGN_CENTER is used only in this layout, so each line is centred inside the
                // textMaxWidth box; textHeight lets the box's bottom sit textGap above the curve's
                // end.
                float textHeight = staticLayout.getHeight();

                // 判断是否放得下
                if (startX - textMaxWidth / 2 < 0) {
                    if (ScreenUtils.isLandscape()) {
                        textX = 0f;
                    } else {
                        textX = 0f - startX / 2f;
                    }
                } else if (startX + textMaxWidth / 2 > ScreenUtils.getScreenWidth()) {
                    textX = x_text - (startX + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                } else {
                    textX = x_text;
                }

                // save and restore keep the translate from carrying over into the next target or
                // layout; each label branch below follows the same pattern.
                canvas.save();
                float y_text = endY - textGap - textHeight;
                canvas.translate(textX, y_text);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 1) {
                // Layout 1 runs from the centre of the bottom edge to a point a quarter of the
                // width in from the left and radius px below the target, with the label under the
                // end point.
                float startX = point.x + width / (float) 2;
                float startY = tutorialTargetRect.bottom;// start point
                float endX = point.x + width / (float) 4;// end point
                float endY = tutorialTargetRect.bottom + radius;
                float controlX = startX - 15f;
                float controlY = endY + (startY - endY) / 4;

                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX + 5, startY - 12f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY - 10f, linePaint);
                    controlX = startX - 15;
                    controlY = endY + (startY - endY) / 4;
                } else if (tutorialTarget.shape == 14) {
                    // For shape 14 the head strokes point downward and the control point sits a
                    // quarter of the way down from start, unlike layout 0's upward head.
                    canvas.drawLine(startX, startY, startX + 10f, startY + 5f, linePaint);
                    canvas.drawLine(startX, startY, startX - 3f, startY + 10f, linePaint);
                    controlX = startX + 15;
                    controlY = startY + (endY - startY) / 4;
                }

                path.quadTo(controlX, controlY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                String text = resources.getString(tutorialTarget.offsetX);
                // This measures the unwrapped text. Labels narrower than half of textMaxWidth are
                // centred on endX, or end at ScreenUtils.getScreenWidth() on right overflow. Longer ones use the
                // textMaxWidth box centred on endX.
                float stringWidth = textPaint.measureText(text);
                float x_text = endX - textMaxWidth / (float) 2;

                // text box
                StaticLayout staticLayout = new StaticLayout(text, textPaint, textMaxWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                float textX;
                // The overflow checks here test point.x, the view's left edge, rather than the
                // curve's start; a left overflow places the label at half of startX.
                if (point.x - textMaxWidth / 2 < 0) {
                    textX = startX / 2f;
                } else if (point.x + textMaxWidth / 2 > ScreenUtils.getScreenWidth()) {
                    if (textMaxWidth / 2 - stringWidth > 0) {
                        textX = ScreenUtils.getScreenWidth() - stringWidth;
                    } else {
                        textX = x_text - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                    }
                } else {
                    // Example at textMaxWidth 360: a 150px label passes 180 - 150 > 0, so with
                    // endX 300 it starts at 300 - 75 = 225 and is centred on the end point.
                    if (textMaxWidth / 2 - stringWidth > 0) {
                        textX = endX - stringWidth / 2f;
                    } else {
                        textX = x_text;
                    }
                }

                canvas.save();
                // The label's top sits textGap below the curve's end, so it grows downward away
                // from the target.
                float textY = endY + textGap;
                canvas.translate(textX, textY);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 2) {
                // Layout 2 puts a dot 15px left of the target and a straight line running left to
                // radius px from the left edge; the label ends 30px short of that point. Example:
                // left 500, radius 100, dotRadius 9 gives the dot at 485, the line from 476 to 400
                // and a label ending at 370.
                float circleX = tutorialTargetRect.left - 15f;
                // The vertical centre is computed from width, not height, so it matches the
                // target's true centre only when the target is square.
                float circleY = point.y + width / (float) 2;

                float endX = tutorialTargetRect.left - radius;// end point
                float endY = point.y + width / (float) 2;

                // 绘制开始点
                Path circle = new Path();
                circle.addCircle(circleX, circleY, dotRadius, Path.Direction.CW);
                canvas.drawPath(circle, circlePaint);
                Path path = new Path();
                path.moveTo(circleX - dotRadius, circleY);// 开始点
                path.lineTo(circleX - dotRadius, circleY);
                path.lineTo(endX, endY);
                canvas.drawPath(path, linePaint);

                String textTitle = resources.getString(tutorialTarget.offsetX);
                float textWidth = textPaint.measureText(textTitle);
                StaticLayout titleLayout = new StaticLayout(textTitle, textPaint, textMaxWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
                float titleHeight = titleLayout.getHeight();
                // textWidth is measured unwrapped; when it exceeds textMaxWidth the layout wraps,
                // so the text ends further left than endX - 30 and the gap widens.
                float textX = endX - textWidth - 30;
                // 居中
                float textY = endY - titleHeight / (float) 2;

                canvas.save();
                canvas.translate(textX, textY);
                titleLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 3) {
                // Layout 3 mirrors layout 2 on the right side: dot 15px past the right edge and a
                // line to radius px past it. The label starts exactly at endX with no gap, and no
                // screen-edge check is made on either side.
                float circleX = tutorialTargetRect.right + 15f;
                float circleY = point.y + width / (float) 2;

                float endX = tutorialTargetRect.right + radius;// end point
                float endY = point.y + width / (float) 2;

                // 绘制开始点
                Path circle = new Path();
                circle.addCircle(circleX, circleY, dotRadius, Path.Direction.CW);
                canvas.drawPath(circle, circlePaint);
                Path path = new Path();
                path.moveTo(circleX + dotRadius, circleY);// 开始点
                path.lineTo(circleX + dotRadius, circleY);
                path.lineTo(endX, endY);
                canvas.drawPath(path, linePaint);

                String textTitle = resources.getString(tutorialTarget.offsetX);
                StaticLayout titleLayout = new StaticLayout(textTitle, textPaint, textMaxWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
                float titleHeight = titleLayout.getHeight();
                float textX = endX;
                // 居中
                float textY = endY - titleHeight / (float) 2;

                canvas.save();
                canvas.translate(textX, textY);
                titleLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 4) {
                // Layout 4 starts five sixths across the target and 10px above its bottom, and
                // ends 35px further right and radius px below the bottom, with the label under the
                // end point.
                float startX = point.x + (width * 5 / (float) 6);// start point
                float startY = tutorialTargetRect.bottom - 10f;

                float endX = point.x + (width * 5 / (float) 6) + 35;// end point
                float endY = tutorialTargetRect.bottom + radius;

                float controlX = startX - 15f;
                float controlY = endY + (startY - endY) / 4;
                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX + 5, startY - 12f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY - 10f, linePaint);
                    controlX = startX - 15;
                    controlY = endY + (startY - endY) / 4;
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX - 3f, startY + 12f, linePaint);
                    canvas.drawLine(startX, startY, startX + 10f, startY + 5f, linePaint);
                    controlX = startX + 20;
                    controlY = startY + (endY - startY) / 4;
                }

                path.quadTo(controlX, controlY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                String Text = resources.getString(tutorialTarget.offsetX);
                float stringWidth = textPaint.measureText(Text);
                float x_text = endX - textMaxWidth / (float) 2;
                // text box
                StaticLayout staticLayout = new StaticLayout(Text, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                // 判断是否放得下
                float textX;
                // The left check halves startX before comparing; example startX 300 at half-width
                // 180 gives 150 - 180 < 0, so the label starts midway between start and end, at
                // (300 + 335) / 2 = 317.5.
                if ((startX / 2f - textMaxWidth / 2) < 0) {
                    textX = (startX + endX) / 2f;
                } else if (point.x + textMaxWidth / 2 > ScreenUtils.getScreenWidth()) {
                    if (textMaxWidth / 2 - stringWidth > 0) {
                        textX = ScreenUtils.getScreenWidth() - stringWidth;
                    } else {
                        textX = x_text - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                    }
                } else {
                    if (textMaxWidth / 2 - stringWidth > 0) {
                        textX = endX - stringWidth / 2f;
                    } else {
                        textX = x_text;
                    }
                }

                canvas.save();
                float textY = endY + textGap;
                canvas.translate(textX, textY);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 5) {
                // Layout 5 starts at the target's left edge 15px above the bottom and ends half a
                // width further left and radius px below the bottom.
                float startX = point.x;// start point
                float startY = tutorialTargetRect.bottom - 15f;

                float endX = point.x - (width / (float) 2);// end point
                float endY = tutorialTargetRect.bottom + radius;

                // The control point stays fixed at 20px left of start and a quarter of the way
                // down, whatever the shape.
                float controlPointX = startX - 20f;
                float controlPointY = startY + (endY - startY) / 4;
                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX, startY + 10f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY + 5f, linePaint);
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX + 5, startY - 12f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY - 10f, linePaint);
                }
                path.quadTo(controlPointX, controlPointY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                String title = resources.getString(tutorialTarget.offsetX);
                float strWidth = textPaint.measureText(title);
                float x = endX - textMaxWidth / (float) 2;

                // text box
                StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                // 判断是否放得下
                float textX;
                if (point.x - textMaxWidth / 2 < 0) {
                    textX = startX / 2f;
                } else if (point.x + textMaxWidth / 2 > ScreenUtils.getScreenWidth()) {
                    if (textMaxWidth / 2 - strWidth > 0) {
                        textX = ScreenUtils.getScreenWidth() - strWidth;
                    } else {
                        textX = x - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                    }
                } else {
                    if (textMaxWidth / 2 - strWidth > 0) {
                        textX = endX - strWidth / 2f;
                    } else {
                        textX = x;
                    }
                }
                canvas.save();
                float y = endY + textGap;
                canvas.translate(textX, y);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 6) {
                // Layout 6 starts on the right edge at top + width / 2 and ends two widths past
                // the right edge at radius px below the bottom; with the control point halfway
                // across and only an eighth of the way down, the curve runs almost flat before it
                // drops.
                float startX = point.x + width;// start point
                float startY = point.y + width / (float) 2;

                float endX = point.x + width * 3f;// end point
                float endY = tutorialTargetRect.bottom + radius;

                float controlPointX = startX + (endX - startX) / 2f;
                float controlPointY = startY + (endY - startY) / 8;

                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX + 10f, startY - 5, linePaint);
                    canvas.drawLine(startX, startY, startX + 10f, startY + 5, linePaint);
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX + 10f, startY - 5, linePaint);
                    canvas.drawLine(startX, startY, startX + 10f, startY + 5, linePaint);
                }
                path.quadTo(controlPointX, controlPointY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                String title = resources.getString(tutorialTarget.offsetX);
                float strWidth = textPaint.measureText(title);
                float x = endX - textMaxWidth / (float) 2;

                // text box
                StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                // 判断是否放得下
                float textX;
                if (startX / 2f - textMaxWidth / 2 < 0) {
                    textX = (startX + endX) / 2f;
                } else if ((point.x + textMaxWidth / 2) > ScreenUtils.getScreenWidth()) {
                    if (textMaxWidth / 2 - strWidth > 0) {
                        textX = ScreenUtils.getScreenWidth() - strWidth;
                    } else {
                        textX = x - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                    }
                } else {
                    // Unlike layouts 1, 4 and 5, short labels get no separate centring here; the
                    // full-width box is always centred on endX.
                    textX = x;
                }
                canvas.save();
                // The label's top is placed exactly at endY, with no textGap.
                canvas.translate(textX, endY);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 7) {
                // Layout 7 starts on the left edge at top + width / 2 and ends one width further
                // left at radius px below the top.
                float startX = point.x;// start point
                float startY = point.y + width / (float) 2;

                float endX = point.x - width;// end point
                float endY = tutorialTargetRect.top + radius;

                // Stored for a later layout 10 target; it is the right edge even when visible is
                // false, where it equals left plus the default 30dp.
                rightEdgeX = point.x + width;// 记录目标的右边界

                float controlPointX = endX + ((startX - endX) / 4f);
                float controlPointY = endY + (startY - endY) / 2f;
                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX - 10f, startY - 7f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY + 5f, linePaint);
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX - 10f, startY - 7f, linePaint);
                    canvas.drawLine(startX, startY, startX - 10f, startY + 5f, linePaint);
                }
                path.quadTo(controlPointX, controlPointY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                String title = resources.getString(tutorialTarget.offsetX);
                float strWidth = textPaint.measureText(title);
                float x = endX - textMaxWidth / (float) 2;

                // text box
                StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                // 判断是否放得下
                float textX;
                if ((startX / 2f - textMaxWidth / 2) < 0) {
                    textX = (startX + endX) / 2f;
                } else if ((point.x + textMaxWidth / 2) > ScreenUtils.getScreenWidth()) {
                    if (textMaxWidth / 2 - strWidth > 0) {
                        textX = ScreenUtils.getScreenWidth() - strWidth;
                    } else {
                        textX = x - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                    }
                } else {
                    textX = x;
                }

                canvas.save();
                // The label is lifted by half a width plus textGap above the end point. Example:
                // top 200, width 100, radius 80, textGap 18 gives start y 250, end y 280 and label
                // top 280 - 18 - 50 = 212.
                float y = endY - textGap - width / 2f;
                canvas.translate(textX, y);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 8) {
                // Layout 8 starts on the left edge half a width above the bottom and ends radius
                // px further left and a quarter width below the bottom.
                float startX = point.x;// start point
                float startY = tutorialTargetRect.bottom - width / (float) 2;
                float endX = point.x - radius;// end point
                float endY = tutorialTargetRect.bottom + width / (float) 4;

                Path path = new Path();
                path.moveTo(startX, startY);// 开始点

                // The whole layout, including curve and label, is drawn only when the target has a
                // snapshot; only shape 13 adds an arrow head.
                if (tutorialTarget.snapshot != null) {
                    // 绘制指向头
                    if (tutorialTarget.shape == 13) {
                        canvas.drawLine(startX, startY, startX - 10f, startY - 5f, linePaint);
                        canvas.drawLine(startX, startY, startX - 8f, startY + 8f, linePaint);
                    }

                    float controlPointX = startX - ((startX - endX) / 2);
                    float controlPointY = startY - ((startY - endY) / 4f);
                    path.quadTo(controlPointX, controlPointY, endX, endY);// 绘制贝塞尔曲线
                    canvas.drawPath(path, linePaint);

                    String title = resources.getString(tutorialTarget.offsetX);
                    float strWidth = textPaint.measureText(title);
                    float x = endX - textMaxWidth / (float) 2;

                    // text box
                    StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                    // 判断是否放得下
                    float textX;
                    if ((point.x - textMaxWidth / 2) < 0) {
                        textX = startX / 2f;
                    } else if ((point.x + textMaxWidth / 2) > ScreenUtils.getScreenWidth()) {
                        if (textMaxWidth / 2 - strWidth > 0) {
                            textX = ScreenUtils.getScreenWidth() - strWidth;
                        } else {
                            textX = x - (point.x + textMaxWidth / 2f - ScreenUtils.getScreenWidth());
                        }
                    } else {
                        if (textMaxWidth / 2 - strWidth > 0) {
                            textX = endX - strWidth / 2f;
                        } else {
                            textX = x;
                        }
                    }
                    canvas.save();
                    float y = endY + textGap;
                    canvas.translate(textX, y);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
            else if (tutorialTarget.offsetY == 9) {
                // 绘制时间条矩形
                float startX = ScreenUtils.getScreenWidth() / 4f;
                float startY = point.y + height + 15;

                float endX = ScreenUtils.getScreenWidth() / 4f;// end point
                float endY = tutorialTargetRect.bottom + radius;

                // 背景区域
                float rectL = 0;
                // rectT and rectB cancel the 15px offsets, so the bar spans the lower third of the
                // target, from bottom - height / 3 to bottom, across the full screen width.
                // Example: height 90 gives a 30px bar.
                float rectT = startY - height / 3f - 15f;
                float rectR = ScreenUtils.getScreenWidth();
                float rectB = startY - 15f;
                canvas.drawRect(rectL, rectT, rectR, rectB, timeBarPaint);

                Path path = new Path();
                path.moveTo(startX, startY);// 开始点
                float controlX;
                float controlY;
                // For shape 14 the control point is 15px right of start and halfway down, giving a
                // slight rightward bow.
                if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX + 10, startY + 5f, linePaint);
                    canvas.drawLine(startX, startY, startX - 3f, startY + 10f, linePaint);
                    controlX = startX + 15f;
                    controlY = startY + (endY - startY) / 2f;
                } else {
                    controlX = 0;
                    controlY = 0;
                }

                path.quadTo(controlX, controlY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                // 完成文字区域的绘画
                String title = resources.getString(tutorialTarget.offsetX);

                // text box
                float textX = startX * 2 / 3f;

                StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
                if (gestureIcon != null) {
                    canvas.drawBitmap(gestureIcon, textX - gestureIconSize, endY + textGap, linePaint);
                }
                canvas.save();
                float y = endY + textGap;
                canvas.translate(textX, y);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            else if (tutorialTarget.offsetY == 10) {
                // Layout 10 begins a quarter screen width right of rightEdgeX, so its position
                // depends on the last layout 7 target drawn.
                float startX = rightEdgeX + ScreenUtils.getScreenWidth() / 4f;
                float startY = point.y + height * 2 / 3f - 15f;
                // The end point lies radius px to the right of start and 35px above it.
                float endX = startX + radius;// end point
                float endY = startY - 35f;

                // Like layout 9 the bar spans the lower third of the target, here from top + 2 *
                // height / 3 to top + height, and it runs from rightEdgeX to the screen's right
                // edge.
                float rectL = rightEdgeX;
                float rectT = startY + 15f;
                float rectR = ScreenUtils.getScreenWidth();
                float rectB = startY + height / 3f + 15f;
                canvas.drawRect(rectL, rectT, rectR, rectB, timeBarPaint);

                Path path = new Path();
                path.moveTo(startX, startY);// 开始点
                // 绘制指向头
                if (tutorialTarget.shape == 13) {
                    canvas.drawLine(startX, startY, startX + 5f, startY - 10f, linePaint);
                    canvas.drawLine(startX, startY, startX + 8f, startY + 5f, linePaint);
                } else if (tutorialTarget.shape == 14) {
                    canvas.drawLine(startX, startY, startX + 5f, startY - 10f, linePaint);
                    canvas.drawLine(startX, startY, startX + 8f, startY + 5f, linePaint);
                }


                float controlX = startX + ((endX - startX) / 2f);
                float controlY = endY + (startY - endY) / 4f;
                path.quadTo(controlX, controlY, endX, endY);// 绘制贝塞尔曲线
                canvas.drawPath(path, linePaint);

                // 绘制文字区域
                String title = resources.getString(tutorialTarget.offsetX);

                StaticLayout staticLayout = new StaticLayout(title, textPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

                // text box
                float textX = endX + textMaxWidth / 3f;
                float textY = endY - staticLayout.getHeight() / 2f;
                if (gestureIcon != null) {
                    canvas.drawBitmap(gestureIcon, endX + 10f, textY, linePaint);
                }
                canvas.save();
                canvas.translate(textX, textY);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Draws the bitmap unscaled at (0, 0), so it should match the canvas size to cover it exactly.
     */
    @Override
    public void drawBackground(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    /**
     * Only stores the colour; it takes effect at the next eraseBackground call.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
