/*
 * Abstract binding for the image-button layout that holds final references to its icon ImageView
 * and bottom-line View, which a concrete subclass supplies when it is constructed.
 */
package com.dallatia.rsuisdk.widget;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageButtonBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final View bottomLine;

    protected ImageButtonBinding(DataBindingComponent bindingComponent, View root, ImageView icon, View bottomLine) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.bottomLine = bottomLine;
    }
}
