/*
 * Holds one menu row's icon and title resource ids and a selected flag as observable fields, so a
 * layout bound to it refreshes when any of them is set.
 */
package com.dallatia.smartcam.widget.dialog.menu;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public final class MenuItem {

    public ObservableInt iconRes = new ObservableInt();
    public ObservableInt titleRes = new ObservableInt();
    public ObservableBoolean selected = new ObservableBoolean(false);

    public MenuItem(@DrawableRes final int iconResId,
                    @StringRes final int titleResId) {
        this.iconRes.set(iconResId);
        this.titleRes.set(titleResId);
    }

}
