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

/**
 * Abstract binding for the file list screen. It exposes the screen's views and leaves setViewModel
 * to the concrete subclass.
 */
public abstract class FileListBinding extends ViewDataBinding {

    protected FileListViewModel viewModel;

    @NonNull
    public final View divider;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView iconBack;

    @NonNull
    public final ImageView iconSearch;

    @NonNull
    public final ImageView iconMore;

    @NonNull
    public final ImageView iconSort;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RSIvToolBar toolbar;

    protected FileListBinding(android.databinding.e _bindingComponent, View _root
        , View divider, EditText searchInput, ImageView iconBack, ImageView iconSearch, ImageView iconMore, ImageView iconSort, ConstraintLayout container, RecyclerView recyclerView, RSIvToolBar toolbar) {
        // Passes 0 here, where RemoteEventItemBinding2 passes 2 for its two observed fields.
        super(_bindingComponent, _root, 0);
        this.divider = divider;
        this.searchInput = searchInput;
        this.iconBack = iconBack;
        this.iconSearch = iconSearch;
        this.iconMore = iconMore;
        this.iconSort = iconSort;
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * viewModel may be null.
     */
    public abstract void setViewModel(@Nullable FileListViewModel viewModel);

}
