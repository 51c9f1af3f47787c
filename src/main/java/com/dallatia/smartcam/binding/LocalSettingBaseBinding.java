/*
 * Holds the three views of a switch-style local settings row and the SettingItem behind it, for a
 * subclass to fill and bind.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.model.SettingItem;

/**
 * Views of a local settings row with a switch (local_recycle_item_type2) and its SettingItem. Two
 * observed fields are reserved: the item's enabled flag and its title.
 */
public abstract class LocalSettingBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final SwitchCompat switchView;
    /**
     * Assigned by the subclass when variable 12 is set.
     */
    protected SettingItem model;

    protected LocalSettingBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, TextView titleView, LinearLayout rootLayout, SwitchCompat switchView) {
        // The 2 is the number of observable slots the subclass may register, ids 0 and 1.
        super(bindingComponent, root, 2);
        // Views come in already found, so this class does no lookup of its own.
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.switchView = switchView;
    }
}
