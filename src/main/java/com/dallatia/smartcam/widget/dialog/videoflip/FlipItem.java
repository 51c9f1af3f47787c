/*
 * Holds one flip choice: the flag reported to OnFlipListener and the two icons the list swaps
 * between, depending on whether the item is selected.
 */
package com.dallatia.smartcam.widget.dialog.videoflip;

import android.support.annotation.DrawableRes;

public final class FlipItem {
    
    int flagId;
    
    @DrawableRes
    int selectedIconRes;
    
    @DrawableRes
    int iconRes;
    
    public FlipItem(int flagId, @DrawableRes int selectedIconRes, @DrawableRes int iconRes) {
        this.flagId = flagId;
        this.selectedIconRes = selectedIconRes;
        this.iconRes = iconRes;
    }
}
