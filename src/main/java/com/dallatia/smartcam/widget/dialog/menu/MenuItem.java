package com.dallatia.smartcam.widget.dialog.menu;

import android.databinding.i;
import android.databinding.k;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public final class MenuItem {

    /**
     * selected starts as false; both resource ids are set once in the constructor.
     */
    public k iconRes = new k();
    public k titleRes = new k();
    public i selected = new i(false);

    public MenuItem(@DrawableRes final int iconResId,
                    @StringRes final int titleResId) {
        this.iconRes.b(iconResId);
        this.titleRes.b(titleResId);
    }

}
