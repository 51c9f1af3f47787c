/*
 * Declares the local-files screen binding: a subclass supplies the divider, recycler and toolbar
 * and implements setViewModel for the LocalViewModel slot. The base constructor reserves one
 * observable local field, which LocalBindingImpl handles under id 0.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.local.LocalViewModel;

public abstract class LocalBinding extends ViewDataBinding {
    protected LocalViewModel mViewModel;
    @android.support.annotation.NonNull
    public final View mDivider;
    @android.support.annotation.NonNull
    public final RecyclerView mLocalRecycler;
    @android.support.annotation.NonNull
    public final RSToolBar mLocalToolbar;

    protected LocalBinding(android.databinding.DataBindingComponent bindingComponent, View root, View Divider, RecyclerView LocalRecycler, RSToolBar LocalToolbar) {
        super(bindingComponent, root, 1);
        this.mDivider = Divider;
        this.mLocalRecycler = LocalRecycler;
        this.mLocalToolbar = LocalToolbar;
    }
    public abstract void setViewModel(@android.support.annotation.Nullable LocalViewModel ViewModel);
}
