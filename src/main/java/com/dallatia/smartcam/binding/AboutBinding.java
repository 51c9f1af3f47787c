/*
 * Declares the about screen's binding: a subclass passes in the already located recycler, toolbar
 * and divider, and supplies setViewModel for the AboutViewModel slot.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.about.AboutViewModel;

public abstract class AboutBinding extends ViewDataBinding {
    protected AboutViewModel mViewModel;
    @android.support.annotation.NonNull
    public final RecyclerView mRecyclerView;
    @android.support.annotation.NonNull
    public final RSToolBar mToolbar;
    @android.support.annotation.NonNull
    public final View mDivider;

    protected AboutBinding(android.databinding.DataBindingComponent bindingComponent, View root, RecyclerView RecyclerView, RSToolBar Toolbar, View Divider) {
        // The 0 tells the base class that no observable local fields are reserved, so no field
        // change can reach this binding through onFieldChange.
        super(bindingComponent, root, 0);
        this.mRecyclerView = RecyclerView;
        this.mToolbar = Toolbar;
        this.mDivider = Divider;
    }
    public abstract void setViewModel(@android.support.annotation.Nullable AboutViewModel ViewModel);
}
