/*
 * Base for the log manager screen binding: it holds the recycler view, toolbar and container views
 * passed in by a subclass, plus a viewModel field whose setViewModel is left for subclasses to
 * implement.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.about.subpage.LogManagerViewModel;

public abstract class LogManagerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RSToolBar toolbar;
    @NonNull
    public final View container;
    protected LogManagerViewModel viewModel;

    protected LogManagerBinding(DataBindingComponent bindingComponent, View root_
        , RecyclerView recyclerView
        , RSToolBar toolbar
        , View container
    ) {
        // The last argument 0 is the number of observable local field slots, so no field of the
        // view model is tracked for changes by this binding.
        super(bindingComponent, root_, 0);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.container = container;
    }
    public abstract void setViewModel(@Nullable LogManagerViewModel viewModel);

}
