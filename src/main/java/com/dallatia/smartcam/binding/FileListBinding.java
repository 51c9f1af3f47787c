/*
 * Abstract binding for the file list screen: it holds the screen's views as final fields set once
 * in the constructor and leaves storing the FileListViewModel to a subclass through setViewModel.
 * The fields give code direct, typed access to those views without lookups by id.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallatia.rsuisdk.toolbar.RSIvToolBar;
import com.dallatia.smartcam.ui.filelist.FileListViewModel;

public abstract class FileListBinding extends ViewDataBinding {

    /**
     * Written only by the subclass in setViewModel; null is an allowed value there.
     */
    protected FileListViewModel viewModel;

    @NonNull
    public final View divider;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ibDelete;

    @NonNull
    public final ImageView ibMode;

    @NonNull
    public final ImageView ibSelectAll;

    @NonNull
    public final ImageView ibShare;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RSIvToolBar toolbar;

    protected FileListBinding(android.databinding.DataBindingComponent _bindingComponent, View _root
        , View divider, EditText etSearch, ImageView ibDelete, ImageView ibMode, ImageView ibSelectAll, ImageView ibShare, ConstraintLayout container, RecyclerView recyclerView, RSIvToolBar toolbar) {
        // The 0 is the count of observed fields, so this binding reserves no slots for watching
        // observables.
        super(_bindingComponent, _root, 0);
        this.divider = divider;
        this.etSearch = etSearch;
        this.ibDelete = ibDelete;
        this.ibMode = ibMode;
        this.ibSelectAll = ibSelectAll;
        this.ibShare = ibShare;
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable FileListViewModel viewModel);

}
