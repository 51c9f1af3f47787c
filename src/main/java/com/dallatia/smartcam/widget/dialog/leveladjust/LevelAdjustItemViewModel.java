/*
 * Holds one adjustable row: an id passed back in level callbacks, its icon, the number of points
 * on its circle, and its one-based current level, which the adapter maps to point index
 * currentLevel - 1.
 */
package com.dallatia.smartcam.widget.dialog.leveladjust;

import android.support.annotation.DrawableRes;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public class LevelAdjustItemViewModel extends BaseAbstractExpandleItem {

    int itemId;
    int pointCount;
    int currentLevel;
    @DrawableRes
    int iconRes;

    public LevelAdjustItemViewModel(int itemId, @DrawableRes int iconRes, int pointCount, int currentLevel) {
        this.itemId = itemId;
        this.iconRes = iconRes;
        this.pointCount = pointCount;
        this.currentLevel = currentLevel;
    }

    @Override
    public int getItemType() {
        return R.layout.videosetting_rv_item;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
