/*
 * Pairs a rectangle with the index that picks its colour and output order.
 */
package com.dallatia.smartcam.widget.areaselectview;

import android.graphics.Rect;

public final class Area {
    public Rect rect;
    int index;

    public Area(Rect rect, int index) {
        this.rect = rect;
        this.index = index;
    }
}
