/*
 * Base of a generated data binding that holds the "all types" image-text view, the line beneath it
 * and the recycler list. A subclass's constructor passes in the views found in the layout. This
 * class stores them in final fields and observes nothing.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageTextView;

/**
 * Base binding exposing the "all types" image-text view, the line under it and the recycler.
 */
public abstract class AbstractImageTextRecyclerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View line;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final RSImageTextView allTypeView;

    protected AbstractImageTextRecyclerBinding(DataBindingComponent bindingComponent, View root
        , View _line, RecyclerView _recycler, RSImageTextView _allTypeView) {
        // 0 observed fields.
        super(bindingComponent, root, 0);
        this.line = _line;
        this.recycler = _recycler;
        this.allTypeView = _allTypeView;
    }
}
