/*
 * Exposes the single image-text view of a dialog layout as a public final field; a concrete
 * subclass finds the view and supplies it.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageTextView;

public abstract class AbstractImageTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RSImageTextView imageTextView;

    protected AbstractImageTextBinding(DataBindingComponent bindingComponent, View root
        , RSImageTextView _imageTextView) {
        // Passing 0 declares no observable local fields, so there is nothing for the base to
        // watch.
        super(bindingComponent, root, 0);
        this.imageTextView = _imageTextView;
    }
}
