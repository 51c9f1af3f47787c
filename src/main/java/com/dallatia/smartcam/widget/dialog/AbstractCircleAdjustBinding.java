/*
 * Holds the three views of the circle-adjust dialog layout as public final fields, so callers can
 * reach the dial, icon and label without looking them up. A concrete subclass finds the views and
 * passes them in through the constructor.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.CircleAdjustView;

public abstract class AbstractCircleAdjustBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CircleAdjustView adjustView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView typeView;

    protected AbstractCircleAdjustBinding(DataBindingComponent bindingComponent, View root
        , CircleAdjustView _adjustView, ImageView _iconView, TextView _typeView) {
        // The 0 is the number of observable local fields, so the base class tracks no observable
        // data for this binding.
        super(bindingComponent, root, 0);
        this.adjustView = _adjustView;
        this.iconView = _iconView;
        this.typeView = _typeView;
    }
}
