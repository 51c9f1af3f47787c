/*
 * Holds the event selection panel's views as final fields that a subclass sets once. Binding the
 * EventSelViewModel is left to that subclass's setViewModel.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelViewModel;

/**
 * Views of the event selection panel (eventsel_view), shared by the variant with a close button
 * and the one without (eventselIvClose is then null).
 */
public abstract class EventSelBaseBinding extends ViewDataBinding {

    /**
     * Callers must check this one for null; every other view is required.
     */
    @Nullable
    public final ImageView eventselIvClose;
    @NonNull
    public final ImageView eventselIvList;
    @NonNull
    public final ImageView eventselIvSlid;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView eventselTv;
    @NonNull
    public final Guideline guideline1;
    @NonNull
    public final View line;

    /**
     * Nothing here assigns it, so getViewModel returns null until a subclass stores a model in
     * setViewModel.
     */
    protected EventSelViewModel viewModel;

    protected EventSelBaseBinding(DataBindingComponent bindingComponent, View root, ImageView eventselIvClose,
            ImageView eventselIvList, ImageView eventselIvSlid, RecyclerView recyclerView, TextView eventselTv,
            Guideline guideline1, View line) {
        // The 0 is the local field count passed to ViewDataBinding, so this base registers no
        // observable fields of its own.
        super(bindingComponent, root, 0);
        this.eventselIvClose = eventselIvClose;
        this.eventselIvList = eventselIvList;
        this.eventselIvSlid = eventselIvSlid;
        this.recyclerView = recyclerView;
        this.eventselTv = eventselTv;
        this.guideline1 = guideline1;
        this.line = line;
    }

    /**
     * Each layout variant implements this; getViewModel returns the model only if the
     * implementation stores it in viewModel.
     */
    public abstract void setViewModel(@Nullable EventSelViewModel viewModel);

    @Nullable
    public EventSelViewModel getViewModel() {
        return viewModel;
    }
}
