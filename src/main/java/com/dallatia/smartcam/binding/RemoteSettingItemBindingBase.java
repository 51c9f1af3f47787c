/*
 * Base for the remote setting row binding: it keeps the arrow image, the label and the
 * ObservableFormState view model that RemoteSettingItemBinding assigns in setVariable.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.remotesetting.viewmodel.ObservableFormState;

public abstract class RemoteSettingItemBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView label;
    protected ObservableFormState viewModel;

    protected RemoteSettingItemBindingBase(DataBindingComponent bindingComponent, View root_
        , ImageView imageView
        , TextView label
    ) {
        // One local field slot, which the subclass uses to register the title field in slot 0.
        super(bindingComponent, root_, 1);
        this.imageView = imageView;
        this.label = label;
    }

}
