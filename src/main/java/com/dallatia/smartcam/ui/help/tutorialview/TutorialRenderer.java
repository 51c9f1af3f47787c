package com.dallatia.smartcam.ui.help.tutorialview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;

import java.util.List;

/**
 * Draws onto a caller-owned bitmap. drawTargets only paints over existing pixels, so call
 * eraseBackground first, then copy the result with drawBackground.
 */
public interface TutorialRenderer {

    /**
     * 用背景色擦除 bitmap
     *
     * @param bitmap 需要擦除的bitmap
     */
    void eraseBackground(Bitmap bitmap);

    /**
     * 绘制镂空背景
     *
     * @param bitmap            背景bitmap
     * @param tutorialTargetList 获得观察配置的对象
     */
    void drawTargets(Bitmap bitmap, List<TutorialTarget> tutorialTargetList);

    /**
     * 绘制 背景bitmap 到 canvas
     *
     * @param canvas 目标canvas
     * @param bitmap 背景bitmap
     */
    void drawBackground(Canvas canvas, Bitmap bitmap);

    /**
     * 设置 背景的 color
     *
     * @param backgroundColor 背景色
     */
    void setBackgroundColor(@ColorInt int backgroundColor);
}
