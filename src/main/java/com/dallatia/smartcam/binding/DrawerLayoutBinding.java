/*
 * Abstract holder for the navigation drawer layout's views. A subclass locates them and passes
 * them in, and they stay reachable as public final fields. It declares no view model and passes
 * zero observable slots to ViewDataBinding, so it observes nothing.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public abstract class DrawerLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final RelativeLayout navContainer;
    @NonNull
    public final View navBottom;
    @NonNull
    public final View navHeader;
    @NonNull
    public final ListView navList;

    protected DrawerLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, FrameLayout contentFrame, View divider, DrawerLayout drawerLayout, RelativeLayout navContainer, View navBottom, View navHeader, ListView navList) {
        // The 0 is the number of local observable fields this binding may register, so no field
        // change can reach onFieldChange.
        super(bindingComponent, root, 0);
        this.contentFrame = contentFrame;
        this.divider = divider;
        this.drawerLayout = drawerLayout;
        this.navContainer = navContainer;
        this.navBottom = navBottom;
        this.navHeader = navHeader;
        this.navList = navList;
    }
}
