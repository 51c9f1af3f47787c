/*
 * Base binding type for the two-image-button layout on the right side. It exposes both image views
 * as final public fields, which the concrete binding fills in its constructor.
 */
package com.dallatia.rsuisdk.toolbar;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class RightImageButtonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivButton1;
    @NonNull
    public final ImageView ivButton2;

    protected RightImageButtonBinding(DataBindingComponent _bindingComponent, View _root, ImageView ivButton1, ImageView ivButton2) {
        // The binding observes zero local fields, so nothing in the layout is watched for changes.
        super(_bindingComponent, _root, 0);
        this.ivButton1 = ivButton1;
        this.ivButton2 = ivButton2;
    }
}
